/*
 * Connects a WebView to its surrounding screen: load progress drives a ProgressBar, page titles go
 * to a TextView, web permission requests become a confirmation dialog, and file inputs open the
 * system picker for images. File picking spans two calls: a chooser method stores the page's
 * callback in uploadFile or uploadFiles and starts the picker, and the hosting activity must pass
 * its onActivityResult through to this class so the stored callback can be answered and cleared.
 */
package com.common.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.lib.utils.L;

public class PaxWebChromeClient extends WebChromeClient {
    private Activity mActivity;
    private ProgressBar bar;
    private TextView mTitle;
    private final static int CHOOSE_REQUEST_CODE = 36865;
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    public PaxWebChromeClient(Activity activity, ProgressBar bar, TextView mTitle) {
        this.mActivity = activity;
        this.bar = bar;
        this.mTitle = mTitle;
    }

    /**
     * A null bar is tolerated and progress is then ignored. At 100 the bar is hidden; any lower
     * value, for example 40, makes a hidden bar visible again and sets it to 40, so the bar
     * returns when another load begins.
     */
    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (bar == null) {
            return;
        }

        if (newProgress == 100) {
            bar.setVisibility(View.GONE);
        } else {
            if (bar.getVisibility() == View.GONE) {
                bar.setVisibility(View.VISIBLE);
            }

            bar.setProgress(newProgress);
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        mTitle.setText(title);
    }

    /**
     * With no live activity to host a dialog, the request is denied at once. Otherwise the dialog
     * shows the origin as title and the requested resources one per line; OK grants every
     * requested resource, while Cancel or backing out of the dialog denies it.
     */
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        if (mActivity == null || mActivity.isFinishing()) {
            request.deny();
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(String.valueOf(request.getOrigin()))
                .setMessage(TextUtils.join("\n", request.getResources()))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.grant(request.getResources());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.deny();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        request.deny();
                    }
                })
                .show();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        uploadFile = valueCallback;
        openFileChooseProcess();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        uploadFile = valueCallback;
        openFileChooseProcess();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        uploadFile = valueCallback;
        openFileChooseProcess();
    }

    /**
     * Returning true tells the WebView that this client owns the callback and will answer it later
     * from onActivityResult.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        uploadFiles = valueCallback;
        openFileChooseProcess();
        return true;
    }

    /**
     * Requests openable content of any image type through a system chooser; the fixed request code
     * lets onActivityResult recognise the reply.
     */
    private void openFileChooseProcess() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, "Choose"), CHOOSE_REQUEST_CODE);
    }

    /**
     * On RESULT_OK with no data, both callbacks get null. Cancel answers both callbacks whatever
     * requestCode is. Any other result code leaves them pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.e("requestCode===", requestCode + "====");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_REQUEST_CODE) {
                if (uploadFile != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    L.e("result--->", String.valueOf(result));
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    L.e("result--->", String.valueOf(result));
                    uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadFile != null) {
                L.e("result--->", "result:null");
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                L.e("result--->", "result:null");
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

}
