package com.ralravik.crowd.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Photo capture for the certification steps. The caller names the file in "outputFilePath" and
 * the kind of shot in "contentType"; the picture is taken by the device's camera app into that
 * file, and both extras come back with RESULT_OK. Without a camera app, or when the shot is
 * cancelled, the result is RESULT_CANCELED.
 */
public class CameraActivity extends AppCompatActivity {

    public static final int REQUEST_CAPTURE = 1;

    public String outputFilePath;
    public String contentType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputFilePath = getIntent().getStringExtra("outputFilePath");
        contentType = getIntent().getStringExtra("contentType");
        if (savedInstanceState != null) {
            return;
        }
        if (outputFilePath == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        File file = new File(outputFilePath);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && new File(outputFilePath).length() > 0) {
            Intent result = new Intent();
            result.putExtra("outputFilePath", outputFilePath);
            result.putExtra("contentType", contentType);
            setResult(Activity.RESULT_OK, result);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
