/*
 * Collects free-text feedback about the app and sends it through AppFeedbackViewModel. A progress
 * bar follows the view model's loading flag, and each update of its error flag shows the view
 * model's message in a snackbar. submitFeedback and backButtonClick take a View, the form used for
 * click handlers wired from the layout. Empty text is stopped with a prompt before it reaches the
 * view model.
 */
package com.cyvenia.view.ui.dashboard

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cyvenia.R
import com.cyvenia.util.displaySnackBar
import com.cyvenia.view.ui.BaseActivity
import com.cyvenia.viewModel.AppFeedbackViewModel

class AppFeedbackActivity : BaseActivity(){

    private lateinit var viewModel: AppFeedbackViewModel
    private var optionsMenu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_feedback)

        viewModel = ViewModelProviders.of(this).get(AppFeedbackViewModel::class.java)

        viewModel.isLoading.observe(this, Observer {
            if (it) {
                showProgressBar()
            } else {
                hideProgressBar()
            }
        })

        // Both branches show msgString, so success and error look the same to the user, and
        // msgString must be set before haveError is posted.
        viewModel.haveError.observe(this, Observer {
            if (it) {
                findViewById<LinearLayout>(R.id.rootView).displaySnackBar(viewModel.msgString!!)
            } else {
                findViewById<LinearLayout>(R.id.rootView).displaySnackBar(viewModel.msgString!!)
            }
        })
    }

    /**
     * Passes the feedback text to viewModel.sendAppFeedback only after validated() passes.
     */
    fun submitFeedback(view: View)
    {
        if(validated()) {
            viewModel.sendAppFeedback(findViewById<EditText>(R.id.etFeedback).text.toString())
        }
    }

    fun backButtonClick(view: View)
    {
        onBackPressed()
    }

    private fun validated() : Boolean
    {
        // Only a zero-length string fails, so text made only of spaces passes and is sent.
        if(findViewById<EditText>(R.id.etFeedback).text.toString().isEmpty())
        {
            findViewById<LinearLayout>(R.id.rootView).displaySnackBar(getString(R.string.enter_feedback))
            return false
        }

        return true
    }

}
