/*
 * Collects stand-alone Android helpers for drawables, emulator detection, snackbars, date parsing,
 * file size, sign-out, a nearby-site dialog, dp conversion, connectivity checks and map-marker
 * bitmaps. The functions share no state of their own; only logout touches shared storage, through
 * Hawk and the device-token accessors. Each extension form delegates to its two-argument function,
 * and its JvmName gives it a distinct name for Java callers.
 */
package com.cyvenia.util

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Environment
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.Details
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.view.ui.auth.LandingScreenActivity
import com.cyvenia.view.ui.sites.SiteMapActivity
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.material.snackbar.Snackbar
import com.orhanobut.hawk.Hawk
import java.io.File
import java.text.SimpleDateFormat
import kotlin.math.roundToInt

val TAG = "Utils"


/**
 * Uses Context.getDrawable on Lollipop and newer, and the Resources call on older releases.
 */
fun getDrawable(context: Context, drawableId: Int): Drawable? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        return context.getDrawable(drawableId)
    } else {
        return context.resources.getDrawable(drawableId)
    }
}

/**
 * Any Build.PRODUCT other than these three fixed names counts as a real device; the result is
 * logged either way.
 */
fun isSimulator(): Boolean {
    val isSimulator =
        Build.PRODUCT == "google_sdk" || Build.PRODUCT == "vbox86p" || Build.PRODUCT == "sdk"
    LOGD(TAG, "Build.PRODUCT= ${Build.PRODUCT}  isSimulator= $isSimulator")
    return isSimulator
}

fun displaySnackBar(view: View, string: String) {
    val snackbar = Snackbar.make(view, string, Snackbar.LENGTH_SHORT);
    snackbar.show()
}

/**
 * Without the JvmName, this extension and the two-argument function would both compile to
 * displaySnackBar(View, String) and clash.
 */
@JvmName("displaySnackBarOn")
fun View.displaySnackBar(string: String) = displaySnackBar(this, string)

/**
 * Any failure, including a null date or pattern or text that does not match the pattern, prints
 * the trace and returns 0 rather than null.
 */
fun getTimeInMillsFromFormatedDate(date: String?, format: String?): Long? {
    try {
        val sdf = SimpleDateFormat(format)
        return sdf.parse(date).time
    } catch (e: Exception) {
        e.printStackTrace()
        return 0
    }

}

fun getFileSizeInMb(file: File): Long {
    // Integer division truncates, so 1,572,864 bytes gives 1 and anything under 1,048,576 bytes
    // gives 0.
    return file.length() / 1024 / 1024
}

fun logout(context: Context) {
    // The device token survives the wipe of the stored preferences
    var token = getDeviceToken()
    // This clears every Hawk entry, which is why the token is read before this call.
    Hawk.deleteAll()
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
        .build()
    val mGoogleSignInClient = GoogleSignIn.getClient(context, gso)
    mGoogleSignInClient.signOut()
    // Deletes the app's external Documents directory together with all of its contents.
    File("${context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)}").deleteRecursively()
    // Runs after deleteAll, so the value read earlier is written back into the emptied store.
    setDeviceToken(token)
    LoginManager.getInstance().logOut()
    val intent = Intent(context, LandingScreenActivity::class.java)
    // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK drops the existing
    // back stack.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    context.startActivity(intent)
}

/**
 * The !! on the first two reads throws if site or its aboutSite is null.
 */
fun showSiteTourDialog(site: Details?, context: Context, activity: BaseActivity) {
    val builder = AlertDialog.Builder(context, R.style.AppTheme_TransDialog)
    // The listeners capture this variable, not its current value, so after the reassignment below,
    // dismiss() acts on the AlertDialog that was shown.
    var dialog = Dialog(context)
    val inflater = activity.layoutInflater
    val view = inflater.inflate(R.layout.near_by_site_tour_dialog, null)
    val tvSiteName = view.findViewById<TextView>(R.id.tvSiteName)
    tvSiteName.setText("You are near " + site?.aboutSite!!.siteName)
    Glide.with(context).load(site?.aboutSite!!.thumbnailImage)
        .into(view.findViewById<ImageView>(R.id.ivSiteImage))
    var tvSiteDescription = view.findViewById<TextView>(R.id.tvSiteDescription)
    tvSiteDescription.setText("If you wish to explore ${site?.aboutSite?.siteName} with our audio guide then start the tour")

    view.findViewById<ImageView>(R.id.ivStartTour).setOnClickListener {
        dialog.dismiss()
        val intent = Intent(context, SiteMapActivity::class.java)
        // SiteMapActivity receives the site together with autoMode set to true.
        intent.putExtra("autoMode", true)
        intent.putExtra("site", site)
        context.startActivity(intent)
    }

    view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
        dialog.dismiss()
    }
    builder.setView(view)
    dialog = builder.create()
    dialog.show()
}

/**
 * Example: 16 dp on a screen with density 2.0 gives 32.0, which rounds to 32 px.
 */
fun dpToPx(dp: Int, context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        context.resources.displayMetrics
    )
        .roundToInt()
}


fun isConnectedToInternet(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
    // A null active network and a network that is not connected both yield false.
    return activeNetwork?.isConnected == true
}

@JvmName("isContextConnectedToInternet")
fun Context.isConnectedToInternet() = isConnectedToInternet(this)


/**
 * Renders the drawable into an ARGB_8888 bitmap, which then becomes a map marker descriptor.
 */
fun drawableToBitmapDescriptor(drawable: GradientDrawable): BitmapDescriptor {
    if (drawable is BitmapDrawable)
        if (drawable.bitmap != null)
            return BitmapDescriptorFactory.fromBitmap(drawable.bitmap)

    val bitmap = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0)
        Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
    else
        Bitmap.createBitmap(
            1,
            1,
            Bitmap.Config.ARGB_8888
        )// Single color bitmap will be created of 1x1 pixel
    val canvas = Canvas(bitmap)
    // Sizing the bounds to the canvas makes the drawable fill the whole bitmap, at either size.
    drawable.setBounds(
        0,
        0,
        canvas.getWidth(),
        canvas.getHeight()
    )
    drawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
