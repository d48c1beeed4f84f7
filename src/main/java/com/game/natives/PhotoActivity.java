package com.game.natives;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.game.natives.helper.Helper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoActivity extends AppCompatActivity {
    // Registers a photo picker activity launcher in single-select mode.
    protected ActivityResultLauncher<PickVisualMediaRequest> pickMedia;
    // Set once the picker is open; a recreated activity gets the open picker's result instead.
    private boolean pickerLaunched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("PhotoActivity","onCreate");
        pickerLaunched = savedInstanceState != null;

        // registerForActivityResult has to run here in onCreate, because registering after the
        // activity reaches STARTED throws, and onStart launches this launcher.
        pickMedia =
                registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                    // Callback is invoked after the user selects a media item or closes the
                    // photo picker.
                    if (uri != null) {
                        Log.d("PhotoPicker", "Selected URI: " + uri);
                        // The DATA column gives a file system path, which convertToJpg maps back
                        // to a content URI through the FileProvider.
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };

                        Cursor cursor = Helper.GetInstance().MainActivity.getContentResolver().query(uri, filePathColumn, null, null, null);
                        String inPath = null;
                        if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0) {
                            inPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        File savePath = Helper.GetInstance().MainActivity.getExternalCacheDir();

                        // The name is fixed, so each pick overwrites the previous temp.jpg in the
                        // external cache directory.
                        String outPath = savePath+"/"+"temp.jpg";
                        Log.d("PhotoActivity",inPath+"-----"+outPath);
                        // The payload is the tag "PickPhoto" and the output path joined by '|'; it
                        // is sent only when the picked image was written there.
                        if (inPath != null && convertToJpg(inPath,outPath)) {
                            Helper.SendMessage2Unity("NativeCallback2","PickPhoto"+"|"+outPath);
                        }

                    } else {
                        Log.d("PhotoPicker", "No media selected");
                    }

                    // Runs on both branches, so the activity closes whether an image was picked or
                    // the picker was dismissed.
                    finish();
                });
    }

    /**
     * Decodes the image at imagePath and writes it to savePath as a quality 75 JPEG. Both files
     * are opened through FileProvider URIs. Open and write errors are logged to Unity; it returns
     * whether the JPEG was written.
     */
    private boolean convertToJpg(String imagePath,String savePath) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = Helper.GetInstance().MainActivity.getContentResolver().openInputStream(Helper.GetFileUri(imagePath));

            bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                inputStream.close();
            }
            if (bitmap == null) {
                return false;
            }

            // The stream is flushed only when compression succeeds but is closed either way.
            try (OutputStream outputStream = Helper.GetInstance().MainActivity.getContentResolver().openOutputStream(Helper.GetFileUri(savePath))) {
                if(bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream)){
                    outputStream.flush();
                    return true;
                }
            }
        }catch (FileNotFoundException e) {
            Helper.LogError("FileNotFoundException : " + e.toString());
        } catch (IOException e) {
            Helper.LogError("IOException : " + e.toString());
        }
        return false;
    }

    @Override
    protected void onStart() {
        Log.d("PhotoActivity","onStart");
        super.onStart();
        if (!pickerLaunched) {
            pickerLaunched = true;
            pickMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
            Log.d("PhotoActivity","launch");
        }
    }
}
