/*
 * Shows and edits a user profile that ProfileViewModel loads and saves. onCreate attaches LiveData
 * observers, asks the view model for the profile, then sets which inputs are editable from the
 * "From" intent extra ("dashBoard", "newUserFlow" or anything else). The haveError observer
 * handles two replies: after a save it shows the message and leaves the screen, and after a load
 * it fills the inputs. A new picture goes from chooseProfilePic through the permission check and
 * gallery pick to onActivityResult, which stores it Base64-encoded in image; saveDetails sends it
 * on. The Edit and Save menu items are switched through optionsMenu, which stays null until
 * onPrepareOptionsMenu has run.
 */
package com.cyvenia.view.ui.profile

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.NumberPicker
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyvenia.R
import com.cyvenia.util.LOGD
import com.cyvenia.util.displaySnackBar
import com.cyvenia.util.getUserId
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.view.ui.auth.ChangePasswordActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.viewModel.ProfileViewModel
import kotlinx.android.synthetic.main.activity_profile.*
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.util.Calendar

/**
 * The public click handlers (backButtonClick, genderSelector, selectYear, chooseProfilePic,
 * goToChangePassword) each take a single View parameter, which is the signature a layout's
 * android:onClick attribute needs.
 */
class ProfileActivity : BaseActivity() {

    /**
     * Created in onCreate before observeViewModel, because the observers and getUserProfile both
     * reach through it.
     */
    lateinit var viewModel: ProfileViewModel
    private lateinit var adapter: ArrayAdapter<String>
    /**
     * Assigned only in setData, and only when the launching intent carries extras. Every read is
     * guarded by the same intent-extras check, because reading an unassigned lateinit throws.
     */
    lateinit var extras: Bundle
    /**
     * Filled from the loaded profile's signupVia. A case-insensitive "EMAIL" locks the email input
     * and leaves email out of the save. While it is still null, equals("EMAIL", true) is false.
     */
    var signUpThrough: String? = null
    /**
     * The menu handed to onPrepareOptionsMenu. Until that first call it is null, so every direct
     * Edit/Save toggle checks it first.
     */
    var optionsMenu: Menu? = null
    /**
     * Base64 JPEG of the picked picture, set by onActivityResult. It stays empty until a picture
     * is picked, and then saveDetails sends an empty profileImage.
     */
    private var image: String = ""
    /**
     * Request code for the storage permission prompt. It differs from 0, which tags the gallery
     * pick, so permission results and pick results are told apart.
     */
    private val MEMORY_PERMISSION_REQUEST = 2002

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        setSupportActionBar(toolbar)
        // LiveData delivers values only once the activity is started. By then setData, the last
        // step here, has assigned extras and the input states that the callbacks rely on.
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        // Observers are attached before getUserProfile, so the load's loading flag and result are
        // not missed.
        observeViewModel()
        viewModel.getUserProfile()
        setData()
    }

    private fun observeViewModel() {
        // Shows the progress bar while the view model reports work in progress and hides it
        // otherwise, for loads and saves alike.
        viewModel.isLoading.observe(this, Observer { isLoading ->
            if (isLoading) {
                showProgressBar()
            } else {
                hideProgressBar()
            }
        })

        // A true value shows msgString in a snack bar. A false value means success, and
        // saveUserProfileExecuted decides whether it answers a save or a load.
        viewModel.haveError.observe(this, Observer { haveError ->
            if (haveError) {
                displaySnackBar(rootView, viewModel.msgString!!)
            } else {
                // After a save, the reply leaves the screen. Every branch toasts msgString and
                // finishes; only "dashBoard" mode returns to the caller instead of opening
                // DashboardActivity.
                if (viewModel.saveUserProfileExecuted) {
                    if (this.getIntent().extras != null) {
                        // extras is safe to read here because the enclosing check matches
                        // setData's condition for assigning it. The menu is reset to view mode
                        // before finishing.
                        if (extras.getString("From") == "dashBoard") {
                            if (optionsMenu != null) {
                                val mMenuItem1 = optionsMenu!!.findItem(R.id.action_edit)
                                mMenuItem1?.setVisible(true)
                            }
                            if (optionsMenu != null) {
                                val mMenuItem1 = optionsMenu!!.findItem(R.id.action_save)
                                mMenuItem1?.setVisible(false)
                            }
                            Toast.makeText(this, viewModel.msgString!!, Toast.LENGTH_LONG).show()
                            finish()
                        } else {
                            Toast.makeText(this, viewModel.msgString!!, Toast.LENGTH_LONG).show()
                            val dashboardIntent = Intent(this, DashboardActivity::class.java)
                            startActivity(dashboardIntent)
                            finish()
                        }
                    } else {
                        Toast.makeText(this, viewModel.msgString!!, Toast.LENGTH_LONG).show()
                        val dashboardIntent = Intent(this, DashboardActivity::class.java)
                        startActivity(dashboardIntent)
                        finish()
                    }
                } else {
                    // Otherwise the reply is a load, and each non-empty profile value is copied
                    // into its input. An empty email hides the verification label. A null
                    // emailVerified counts as not verified, the same as false.
                    if(!viewModel.userDetails?.email.isNullOrEmpty()) {
                        etEmailId.setText(viewModel.userDetails?.email)
                        tvEmailVerified.visibility = View.VISIBLE
                        if (viewModel.userDetails?.emailVerified == null || (viewModel.userDetails?.emailVerified == false)) {
                            tvEmailVerified.text =  getString(R.string.not_verified)
                        } else {
                            tvEmailVerified.text = getString(R.string.verified)
                        }
                    } else{
                        tvEmailVerified.visibility = View.GONE
                    }

                    if(!viewModel.userDetails?.fullName.isNullOrEmpty()) {
                        etName.setText(viewModel.userDetails?.fullName)
                    }

                    if(!viewModel.userDetails?.yearOfBirth.isNullOrEmpty()) {
                        etYearOfBirth.setText(viewModel.userDetails?.yearOfBirth)
                    }

                    if(!viewModel.userDetails?.gender.isNullOrEmpty()) {
                        etGender.setText(viewModel.userDetails?.gender)
                    }

                    // Memory and disk caching are both skipped, so the picture is fetched again on
                    // every load. override asks Glide for a 640x480 bitmap, matching the size
                    // onActivityResult produces for new picks.
                    if(!viewModel.userDetails?.profileImage.isNullOrEmpty()) {
                        Glide.with(this)
                            .asBitmap()
                            .load(viewModel.userDetails?.profileImage)
                            .apply(RequestOptions.skipMemoryCacheOf(true))
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .override(640, 480)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onLoadCleared(placeholder: Drawable?) {

                                }

                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    // Set the loaded Bitmap to the profile image
                                    ivUser.setImageBitmap(resource)
                                }
                            })
                    }

                    // Same pattern as email: the phone verification label shows only when a number
                    // exists, and a null mobileVerified reads as not verified.
                    if(!viewModel.userDetails?.mobileNo.isNullOrEmpty()) {
                        etPhoneNumber.setText(viewModel.userDetails?.mobileNo)
                        tvPhoneVerified.visibility = View.VISIBLE
                        if (viewModel.userDetails?.mobileVerified == null || (viewModel.userDetails?.mobileVerified == false)) {
                            tvPhoneVerified.text =  getString(R.string.not_verified)
                        } else {
                            tvPhoneVerified.text = getString(R.string.verified)
                        }
                    }else{
                        tvPhoneVerified.visibility = View.GONE
                    }

                    // An "EMAIL" sign-up (any case) locks the email input and shows llSettings;
                    // any other value hides llSettings. A null or empty signupVia changes neither
                    // and leaves signUpThrough as it was.
                    if(!viewModel.userDetails?.signupVia.isNullOrEmpty()) {
                        signUpThrough = viewModel.userDetails?.signupVia
                        if (signUpThrough.equals("EMAIL", true)) {
                            etEmailId.isClickable = false
                            etEmailId.isEnabled = false
                            llSettings.visibility = View.VISIBLE
                        } else {
                            llSettings.visibility = View.GONE
                        }
                    }

                }
            }
        })
    }

    /**
     * Applies the launch mode from the "From" extra. "dashBoard" makes every input read-only with
     * Edit shown and the back arrow visible. "newUserFlow" also pre-fills name and email from two
     * string extras. Any other value, or no extras at all, gives the editable form with Save shown
     * and no back arrow.
     */
    private fun setData() {
        if (this.getIntent().extras != null) {
            if (getIntent() == null || getIntent().extras == null) {
                return
            } else {
                extras = getIntent().extras!!
            }
            // View-only mode. Both isClickable and isEnabled are cleared so the inputs and the
            // picture ignore taps until editDetails turns them back on.
            if (extras!!.getString("From") == "dashBoard") {
                etEmailId.isClickable = false
                etGender.isClickable = false
                etName.isClickable = false
                etPhoneNumber.isClickable = false
                etYearOfBirth.isClickable = false
                ivUser.isClickable = false

                etEmailId.isEnabled = false
                etGender.isEnabled = false
                etName.isEnabled = false
                etPhoneNumber.isEnabled = false
                etYearOfBirth.isEnabled = false
                ivUser.isEnabled = false
                // optionsMenu is only assigned in onPrepareOptionsMenu. The same mode-based Edit/Save
                // visibility is therefore applied there too.
                if (optionsMenu != null) {
                    val mMenuItem1 = optionsMenu!!.findItem(R.id.action_edit)
                    mMenuItem1?.setVisible(true)
                }
                if (optionsMenu != null) {
                    val mMenuItem1 = optionsMenu!!.findItem(R.id.action_save)
                    mMenuItem1?.setVisible(false)
                }
                ivBack.visibility = View.VISIBLE
            } else if (extras.getString("From") == "newUserFlow") {
                etName.setText(extras!!.getString("facebookName"))
                etEmailId.setText(extras!!.getString("facebookEmail"))

                if (signUpThrough.equals("EMAIL", true)) {
                    etEmailId.isClickable = false
                    etEmailId.isEnabled = false
                }

                etGender.isClickable = true
                etName.isClickable = true
                etPhoneNumber.isClickable = true
                etYearOfBirth.isClickable = true
                ivUser.isClickable = true

                etGender.isEnabled = true
                etName.isEnabled = true
                etPhoneNumber.isEnabled = true
                etYearOfBirth.isEnabled = true
                ivUser.isEnabled = true
                if (optionsMenu != null) {
                    val mMenuItem1 = optionsMenu!!.findItem(R.id.action_edit)
                    mMenuItem1?.setVisible(false)
                }
                if (optionsMenu != null) {
                    val mMenuItem1 = optionsMenu!!.findItem(R.id.action_save)
                    mMenuItem1?.setVisible(true)
                }
                ivBack.visibility = View.GONE
            } else {
                if (signUpThrough.equals("EMAIL", true)) {
                    etEmailId.isClickable = false
                    etEmailId.isEnabled = false
                }

                etGender.isClickable = true
                etName.isClickable = true
                etPhoneNumber.isClickable = true
                etYearOfBirth.isClickable = true
                ivUser.isClickable = true

                etGender.isEnabled = true
                etName.isEnabled = true
                etPhoneNumber.isEnabled = true
                etYearOfBirth.isEnabled = true
                ivUser.isEnabled = true
                if (optionsMenu != null) {
                    val mMenuItem1 = optionsMenu!!.findItem(R.id.action_edit)
                    mMenuItem1?.setVisible(false)
                }
                if (optionsMenu != null) {
                    val mMenuItem1 = optionsMenu!!.findItem(R.id.action_save)
                    mMenuItem1?.setVisible(true)
                }
                ivBack.visibility = View.GONE
            }
        } else {
            // Without extras, extras stays unassigned, so this branch and onPrepareOptionsMenu
            // avoid reading it.
            if (signUpThrough.equals("EMAIL", true)) {
                etEmailId.isClickable = false
                etEmailId.isEnabled = false
            }

            etGender.isClickable = true
            etName.isClickable = true
            etPhoneNumber.isClickable = true
            etYearOfBirth.isClickable = true
            ivUser.isClickable = true

            etGender.isEnabled = true
            etName.isEnabled = true
            etPhoneNumber.isEnabled = true
            etYearOfBirth.isEnabled = true
            ivUser.isEnabled = true
            if (optionsMenu != null) {
                val mMenuItem1 = optionsMenu!!.findItem(R.id.action_edit)
                mMenuItem1?.setVisible(false)
            }

            if (optionsMenu != null) {
                val mMenuItem1 = optionsMenu!!.findItem(R.id.action_save)
                mMenuItem1?.setVisible(true)
            }
            ivBack.visibility = View.GONE
        }
    }

    /**
     * Captures the menu for later toggles, then applies the Edit/Save visibility for the launch
     * mode. Toggles made by editDetails or the save observer last until the framework prepares the
     * menu again, and then this mode-based choice is applied again.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        optionsMenu = menu
        if (this.getIntent().extras != null) {
            if (extras!!.getString("From") == "dashBoard") {
                if (optionsMenu != null) {
                    val mMenuItem = optionsMenu?.findItem(R.id.action_edit)
                    mMenuItem?.setVisible(true)
                }

                if (optionsMenu != null) {
                    val mMenuItem1 = optionsMenu?.findItem(R.id.action_save)
                    mMenuItem1?.setVisible(false)
                }
            } else if (extras!!.getString("From") == "newUserFlow") {
                if (optionsMenu != null) {
                    val mMenuItem = optionsMenu!!.findItem(R.id.action_edit)
                    mMenuItem?.setVisible(false)
                }

                if (optionsMenu != null) {
                    val mMenuItem1 = optionsMenu!!.findItem(R.id.action_save)
                    mMenuItem1?.setVisible(true)
                }
            } else {

                if (optionsMenu != null) {
                    val mMenuItem = optionsMenu!!.findItem(R.id.action_edit)
                    mMenuItem?.setVisible(false)
                }

                if (optionsMenu != null) {
                    val mMenuItem1 = optionsMenu!!.findItem(R.id.action_save)
                    mMenuItem1?.setVisible(true)
                }
            }
        } else {

            if (optionsMenu != null) {
                val mMenuItem = optionsMenu!!.findItem(R.id.action_edit)
                mMenuItem?.setVisible(false)
            }

            if (optionsMenu != null) {
                val mMenuItem1 = optionsMenu!!.findItem(R.id.action_save)
                mMenuItem1?.setVisible(true)
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Inflates menu_profile. Which items show is decided in onPrepareOptionsMenu, which the
     * framework calls after this.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_profile, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Edit switches to the editable form and Save starts validation and upload. Either way the
     * result is whatever the superclass returns.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.getItemId()) {
            R.id.action_edit -> {
                editDetails()
            }
            R.id.action_save -> {
                saveDetails();
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Collects the form into one saveUserProfile call. Nothing is sent unless validated passes,
     * and the outcome arrives through the haveError observer.
     */
    private fun saveDetails() {
        var userId: String = ""
        var name: String = ""
        var yearOfBirth: String = ""
        var gender: String = ""
        var email: String = ""
        var mobileNo: String = ""
        var profileImage: String = "";
        // Turns the stored Base64 into a data URI, e.g. image "abc" becomes
        // "data:image/jpg;base64,abc". With no new picture, profileImage stays empty.
        if (!image.isNullOrEmpty()) {
            profileImage = "data:image/jpg;base64,${image!!}"
        }

        // Email is sent only for accounts not signed up by "EMAIL". For those, the locked input is
        // not read and an empty string goes out.
        if (!signUpThrough.equals("EMAIL", true)) {
            email = etEmailId.text.toString()
        }

        if (validated()) {
            // The user id comes from the util-level getUserId, converted with toString, and is not
            // taken from the loaded profile.
            userId = com.cyvenia.util.getUserId().toString();
            name = etName.text.toString();
            yearOfBirth = etYearOfBirth.text.toString()
            gender = etGender.text.toString()
            mobileNo = etPhoneNumber.text.toString()
            viewModel.saveUserProfile(userId,name,yearOfBirth,gender,profileImage,email,mobileNo)
        }
    }

    /**
     * Leaves view-only mode. Email stays locked for "EMAIL" sign-ups and becomes editable for all
     * others, and the menu swaps Edit for Save.
     */
    private fun editDetails() {

        if (signUpThrough.equals("EMAIL", true)) {
            etEmailId.isClickable = false
            etEmailId.isEnabled = false
        } else {
            etEmailId.isClickable = true
            etEmailId.isEnabled = true
        }

        etGender.isClickable = true
        etName.isClickable = true
        etPhoneNumber.isClickable = true
        etYearOfBirth.isClickable = true
        ivUser.isClickable = true

        etGender.isEnabled = true
        etName.isEnabled = true
        etPhoneNumber.isEnabled = true
        etYearOfBirth.isEnabled = true
        ivUser.isEnabled = true
        if (optionsMenu != null) {
            val mMenuItem = optionsMenu!!.findItem(R.id.action_edit)
            mMenuItem?.setVisible(false)
        }

        if (optionsMenu != null) {
            val mMenuItem1 = optionsMenu!!.findItem(R.id.action_save)
            mMenuItem1?.setVisible(true)
        }

        // Puts the cursor in the name input so editing can start right away.
        etName.requestFocus()
    }

    /**
     * Handled as a normal back press, so in "dashBoard" mode it returns to the caller.
     */
    fun backButtonClick(view: View) {
        onBackPressed()
    }

    /**
     * Shows the R.array.genders entries in a light MaterialDialog. Tapping one writes its text to
     * etGender and closes the dialog. This local adapter is separate from the adapter field.
     */
    fun genderSelector(view: View) {
        var adapterArray = getResources().getStringArray(R.array.genders)
        val adapter = ArrayAdapter<String>(
            this,
            R.layout.material_dialog_list_simple,
            R.id.textLabel,
            adapterArray.asList()
        )
        MaterialDialog.Builder(this)
            .title(R.string.gender)
            .adapter(adapter,
                MaterialDialog.ListCallback { materialDialog, view, i, charSequence ->
                    etGender.setText(charSequence.toString())
                    materialDialog.dismiss()
                })
            .theme(Theme.LIGHT)
            .show()
    }

    /**
     * Only name and year of birth are required. Checks stop at the first empty one, which gets its
     * own snack bar message. Gender, phone and email are never checked.
     */
    private fun validated(): Boolean {

        if (etName.text.toString().isNullOrEmpty()) {
            displaySnackBar(rootView, getString(R.string.enter_name))
            return false
        }

        if (etYearOfBirth.text.toString().isEmpty()) {
            displaySnackBar(rootView, getString(R.string.enter_year_of_birth))
            return false
        }
        return true
    }

    fun selectYear(view: View) {
        // Offers years from 1800 to the current calendar year in a NumberPicker inside an
        // AlertDialog.
        val cal = Calendar.getInstance()
        val currentYear = cal.get(Calendar.YEAR)
        val yearPicker = NumberPicker(this)
        yearPicker.minValue = 1800
        yearPicker.maxValue = currentYear
        // Opens at the year already entered, or at the current year when the input is empty.
        if (etYearOfBirth.text.toString().length > 0) {
            yearPicker.value = etYearOfBirth.text.toString().toInt()
        } else {
            yearPicker.value = currentYear
        }


        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.year_of_birth)
        // OK copies the picker value into the input. CANCEL, or dismissing the dialog, leaves the
        // input unchanged.
        builder.setPositiveButton("OK",
            DialogInterface.OnClickListener { dialog, which ->
                etYearOfBirth.text = yearPicker.value.toString()
            })
        builder.setNegativeButton("CANCEL",
            DialogInterface.OnClickListener { dialog, which -> })
        builder.setView(yearPicker)
        builder.show()
    }

    /**
     * Both checks and acts. When the permission is already held, or the system is below M where no
     * runtime check exists, it opens the gallery picker with request code 0 and returns true.
     * Otherwise it asks for READ_EXTERNAL_STORAGE and returns false.
     */
    private fun isStoragePermissionGranted(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                startActivityForResult(intent, 0)
                LOGD(TAG, "Permission is granted")
                return true
            } else {
                LOGD(TAG, "Permission is revoked")
                // The prompt answers asynchronously in onRequestPermissionsResult, which opens the
                // picker if the permission is granted.
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    MEMORY_PERMISSION_REQUEST
                )
                return false
            }
        } else {
            LOGD(TAG, "Permission is granted")
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            startActivityForResult(intent, 0)
            return true
        }
    }

    /**
     * Handles only MEMORY_PERMISSION_REQUEST. A grant opens the same gallery picker as
     * isStoragePermissionGranted. A denial does nothing, so the user must tap the picture again to
     * be asked again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (MEMORY_PERMISSION_REQUEST == requestCode) {
            // The result arrays are empty when the request is cancelled
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                startActivityForResult(intent, 0)
                LOGD(TAG, "Permission: " + permissions[0] + "was " + grantResults[0])
            }
        }
    }

    /**
     * The Boolean result is not used; the picked image arrives later through onActivityResult.
     */
    fun chooseProfilePic(view: View) {
        isStoragePermissionGranted()
    }

    /**
     * Handles only the gallery pick (request code 0). A cancelled pick, with no data or no
     * RESULT_OK, changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                val uri = data.data
                if(uri == null){
                    throw NullPointerException();
                }
                val inputStream: InputStream?
                try {
                    inputStream = contentResolver.openInputStream(uri)
                    // The image is decoded at full size, and the stream closed. The next step
                    // stretches it to exactly 640x480 without keeping the aspect ratio. A
                    // 4000x3000 photo keeps its shape, but a 3000x4000 portrait is squashed
                    // vertically. A pick that is no image decodes to null and changes nothing.
                    val bitmap = inputStream.use { BitmapFactory.decodeStream(it) } ?: return
                    // scaledBitmap is the picked bitmap scaled to 640x480.
                    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 640, 480, false)

                    // Kept in image until the next saveDetails, which is the only place it is
                    // sent. Until then only the preview below changes.
                    image = convertBitmapToString(scaledBitmap)

                    Glide.with(this).load(scaledBitmap).into(ivUser)

                } catch (e: FileNotFoundException) {
                    // File not found? show error.
                    e.printStackTrace()
                }

            }
        }
    }

    //this function will convert a bitmap to string
    private fun convertBitmapToString(bitmap: Bitmap): String {
        // Encodes at JPEG quality 100. Base64 turns every 3 bytes into 4 characters, so a
        // 30,000-byte JPEG becomes 40,000 characters, and Base64.DEFAULT also inserts line breaks
        // into the output.
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        try {
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * Opens ChangePasswordActivity on top of this screen without finishing it, so going back
     * returns here.
     */
    fun goToChangePassword(view:View){
        val intent = Intent(this, ChangePasswordActivity::class.java)
        startActivity(intent)
    }
}
