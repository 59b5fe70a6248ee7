// Stand-in for RxPermissions (rxpermissions2): only what this app calls.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks Android for permissions and emits once whether all of them are granted. Permissions not
 * yet granted are requested through a headless fragment that receives the answer.
 */
class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            Observable.just(true)
        } else {
            val manager = activity.supportFragmentManager
            val fragment = manager.findFragmentByTag(TAG) as PermissionsFragment?
                ?: PermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
            fragment.result = PublishSubject.create()
            fragment.requestPermissions(permissions, REQUEST_CODE)
            fragment.result
        }
    }

    class PermissionsFragment : Fragment() {
        var result: PublishSubject<Boolean> = PublishSubject.create()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            result.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            result.onComplete()
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
