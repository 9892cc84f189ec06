package com.waterfairy.imageselect;

/*
 * Part of the stand-in for the author's unpublished image selector: hands the request to the
 * device's picker or camera, then saves each picture (compressed, or cropped) in the cache and
 * answers with their paths.
 */

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.waterfairy.imageselect.options.BaseOptions;
import com.waterfairy.imageselect.options.CompressOptions;
import com.waterfairy.imageselect.options.CropImgOptions;
import com.waterfairy.imageselect.options.SelectImgOptions;
import com.waterfairy.imageselect.options.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends Activity {
    static final String EXTRA_OPTIONS = "options";
    static final String EXTRA_COMPRESS = "compress";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA = 2;
    private BaseOptions options;
    private CompressOptions compressOptions;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = (BaseOptions) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        compressOptions = (CompressOptions) getIntent().getSerializableExtra(EXTRA_COMPRESS);
        if (options.getScreenOrientation() >= 0) {
            setRequestedOrientation(options.getScreenOrientation());
        }
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
            return;
        }
        try {
            if (options instanceof SelectImgOptions) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, ((SelectImgOptions) options).getMaxNum() > 1);
                startActivityForResult(intent, REQUEST_PICK);
            } else if (options instanceof TakePhotoOptions) {
                photoFile = newFile();
                Uri uri = FileProvider.getUriForFile(this, ((TakePhotoOptions) options).getPathAuthority(), photoFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                CropImgOptions crop = (CropImgOptions) options;
                Bitmap bitmap = BitmapFactory.decodeFile(crop.getImgPath());
                int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * crop.getAspectX() / crop.getAspectY());
                int height = width * crop.getAspectY() / crop.getAspectX();
                Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
                ArrayList<String> paths = new ArrayList<>();
                paths.add(save(cropped));
                answer(paths);
            }
        } catch (IOException | RuntimeException e) {
            cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            cancel();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        try {
            if (requestCode == REQUEST_CAMERA) {
                paths.add(save(decode(Uri.fromFile(photoFile))));
            } else {
                for (Uri uri : pickedUris(data)) {
                    paths.add(save(decode(uri)));
                }
            }
        } catch (IOException | RuntimeException e) {
            cancel();
            return;
        }
        answer(paths);
    }

    private List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int maxNum = ((SelectImgOptions) options).getMaxNum();
        return uris.size() > maxNum ? uris.subList(0, maxNum) : uris;
    }

    /**
     * The picture, scaled down by powers of two to fit the compress options' size.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        if (compressOptions != null) {
            while (bounds.outWidth / (decode.inSampleSize * 2) >= compressOptions.getMaxWidth()
                    || bounds.outHeight / (decode.inSampleSize * 2) >= compressOptions.getMaxHeight()) {
                decode.inSampleSize *= 2;
            }
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, decode);
            if (bitmap == null) {
                throw new IOException("not a picture: " + uri);
            }
            return bitmap;
        }
    }

    /**
     * Saves the picture as JPEG, lowering the quality until it fits the size limit.
     */
    private String save(Bitmap bitmap) throws IOException {
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (compressOptions != null && out.size() > compressOptions.getMaxSize() * 1024 && quality > 30) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = newFile();
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            out.writeTo(fileOut);
        }
        return file.getAbsolutePath();
    }

    private File newFile() {
        File dir = compressOptions != null && compressOptions.getCompressPath() != null
                ? new File(compressOptions.getCompressPath()) : new File(getCacheDir(), "img");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    private void answer(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putExtra("data", paths).putExtra("options_tag", options.getTag()));
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
