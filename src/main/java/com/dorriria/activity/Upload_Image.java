/*
 * onClick sends the camera button through a permission check, which onRequestPermissionsResult
 * resumes, to cameraIntent, and sends the gallery button to an ACTION_GET_CONTENT picker. Both
 * results arrive in onActivityResult, which takes the camera's thumbnail or runs decode on
 * cameraFile or the picked URI. The image is stored in appClass.bitmap before finishing with
 * RESULT_OK; when no image can be read, a toast is shown and the screen stays open. cameraFile is
 * the state shared between launching the camera and reading its result.
 */
package com.dorriria.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dorriria.Other_class.appClass;
import com.dorriria.R;

import java.io.File;
import java.io.InputStream;

/**
 * Takes a photo with the camera or picks one from the device, puts it in appClass.bitmap and
 * returns RESULT_OK; the callers read the image from there. Back without a pick returns
 * RESULT_CANCELED and leaves appClass.bitmap as it was.
 */
public class Upload_Image extends UpActivity implements View.OnClickListener {

    /**
     * These codes tell the two activity results and the permission result apart, so their values
     * must stay distinct.
     */
    public static final int REQUEST_CAMERA = 2001;
    public static final int REQUEST_GALLERY = 2002;
    public static final int CAMERA_PERMISSION_CODE = 2003;
    /**
     * Longest side of the returned image in pixels; larger photos are scaled down on decoding.
     */
    public static final int MAX_SIDE = 1280;

    public Button btnCamera, btnGallery;
    /**
     * Set in onCreate and read back in onActivityResult; it is the same cache path on every
     * capture.
     */
    public File cameraFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithUp(R.layout.activity_upload_image);
        setTitle(R.string.shared_upload_image);
        btnCamera = findViewById(R.id.btnCamera);
        btnGallery = findViewById(R.id.btnGallery);
        btnCamera.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        cameraFile = new File(getCacheDir(), "upload_image.jpg");
    }

    @Override
    public void onClick(View v) {
        if (v == btnCamera) {
            // checkSelfPermission returns only GRANTED or DENIED, so this is the same as "not
            // granted".
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                // The answer arrives in onRequestPermissionsResult, which opens the camera when
                // the permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
            } else {
                cameraIntent();
            }
        }
        if (v == btnGallery) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // OPENABLE limits the choice to content that can be opened as a stream, which decode
            // needs.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(intent, REQUEST_GALLERY);
            } catch (ActivityNotFoundException e) {
                // The same toast is shown when no app can handle the intent.
                Toast.makeText(this, R.string.shared_no_app, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The camera writes the full photo to cameraFile; a camera that ignores EXTRA_OUTPUT returns a
     * thumbnail in the "data" extra instead, which onActivityResult also accepts.
     */
    private void cameraIntent() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Removing an old photo first keeps onActivityResult from taking a previous capture
            // when the camera writes nothing.
            if (cameraFile.exists()) {
                cameraFile.delete();
            }
            // If getUriForFile throws, for example when the authority is not set up for this path,
            // the error is only logged. The intent then goes out without EXTRA_OUTPUT, and the
            // camera returns a thumbnail.
            Uri output = FileProvider.getUriForFile(this, "com.myfileproviderYsopublic", cameraFile);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // Lets the camera app write to the content URI.
            intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (Exception e) {
            Log.e("Upload_Image", String.valueOf(e.getMessage()));
        }
        try {
            startActivityForResult(intentCamera, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.shared_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // An empty grantResults, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraIntent();
            } else {
                Toast.makeText(this, "Camera Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves appClass.bitmap untouched and keeps this screen open
        // for another try.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap picked = null;
        if (requestCode == REQUEST_CAMERA) {
            // A thumbnail in the extras wins. Otherwise the full file is used, and an empty file
            // counts as no photo.
            if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                picked = (Bitmap) data.getExtras().get("data");
            } else if (cameraFile.exists() && cameraFile.length() > 0) {
                picked = decode(Uri.fromFile(cameraFile));
            }
        }
        // A gallery result without a URI leaves picked null, which leads to the toast below.
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            picked = decode(data.getData());
        }
        if (picked != null) {
            // This replaces any earlier image; callers read it from this static field after
            // RESULT_OK.
            appClass.bitmap = picked;
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.shared_image_not_read, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the image at uri, scaled down by a power of two until its longest side is at most
     * MAX_SIDE. Returns null when it can't be read.
     */
    public Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            if (in != null) in.close();
            int sample = 1;
            // For 4000×3000: 4000/1 and 4000/2 are over 1280, 4000/4 = 1000 is not, so sample is 4
            // and the result is 1000×750. Unreadable bounds leave -1, so sample stays 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            // Returns null for data that is not an image; onActivityResult turns that into the
            // toast.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) in.close();
            return bitmap;
        } catch (Exception e) {
            Log.e("Upload_Image", String.valueOf(e.getMessage()));
            return null;
        }
    }
}
