package com.cyvenia.util

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class StoragePermissionsUtils : Fragment() {
    interface OnStoragePermissionListner {
        fun onPermissionReceived()
        fun onPermissionRejected()
    }

    companion object {
        private const val CAMERA_PIC_REQUEST = 2000
        private const val IMAGE_PICKER_REQUEST = 2001
        private const val MEMORY_PERMISSION_REQUEST = 2002

        val TAG = StoragePermissionsUtils::class.java.simpleName

        /**
         * The fragment is added with a tag but no container, so it has no view. The permission
         * check runs once it reaches onActivityCreated, and the listener hears
         * onPermissionReceived there only if both permissions are already held; else it hears the
         * permission dialog's answer.
         */
        fun add(manager: FragmentManager, listener: OnStoragePermissionListner) {
            val transaction = manager.beginTransaction()
            transaction.add(newInstance(listener), TAG)
            transaction.commit()
        }

        private fun newInstance(listener: OnStoragePermissionListner): StoragePermissionsUtils {
            val hiddenbixFragment = StoragePermissionsUtils()
            hiddenbixFragment.setOnStoragePermissionListener(listener)
            return hiddenbixFragment
        }
    }

    private var mediaPath: String? = null
    private var listener: OnStoragePermissionListner? = null

    fun setOnStoragePermissionListener(listener: OnStoragePermissionListner?) {
        this.listener = listener
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A fragment restored by the system has no listener to tell.
        if (isStoragePermissionGranted())
            listener?.onPermissionReceived()
    }

    /**
     * Returns true only when both WRITE_EXTERNAL_STORAGE and CAMERA are granted. If either is
     * missing, both are requested in one dialog and false is returned, with the outcome delivered
     * to onRequestPermissionsResult.
     */
    fun isStoragePermissionGranted(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == android.content.pm.PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    context!!, Manifest.permission.CAMERA
                )
                == android.content.pm.PackageManager.PERMISSION_GRANTED
            ) {
                LOGD(TAG, "Permission is granted")
                return true
            } else {
                LOGD(TAG, "Permission is revoked")
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.CAMERA
                    ), MEMORY_PERMISSION_REQUEST
                )
                return false
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            LOGD(TAG, "Permission is granted")
            return true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results follow the order of the requested array, so index 0 is WRITE_EXTERNAL_STORAGE
        // and index 1 is CAMERA; both must be granted.
        if (MEMORY_PERMISSION_REQUEST == requestCode) {
            // Results are empty when the request was cancelled, which counts as a refusal
            if (grantResults.isNotEmpty() && grantResults.all { it == android.content.pm.PackageManager.PERMISSION_GRANTED }) {
                LOGD(TAG, "Permission: " + permissions[0] + "was " + grantResults[0])
                listener?.onPermissionReceived()
            } else {
                listener?.onPermissionRejected()
            }
        }
    }
}
