/*
 * Starts a gallery image pick and hands the chosen Uri to an OnFilePickedListener. pickImage
 * launches the pick under REQUEST_PICK. The host must forward its activity and permission results
 * to onActivityResult and onRequestPermissionsResult, and each claims only its own request code.
 * It is Parcelable so a host can save it, but only selectedFileUri is written; the listener is
 * not, so setCallback is needed again after restoring.
 */
package org.nordatra.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImage;

public class FilePickHelper implements Parcelable{

    static final int REQUEST_READ_STORAGE = 655;
    static final int REQUEST_PICK = 656;

    /**
     * May be null; each delivery checks it, so results that arrive with no listener set are
     * dropped.
     */
    OnFilePickedListener callback;
    Uri selectedFileUri;

    public FilePickHelper() {}

    public void setCallback(OnFilePickedListener listener) {
        this.callback = listener;
    }

    public boolean onActivityResult(Activity activity, Fragment fragment, int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        // Returns true only for REQUEST_PICK with RESULT_OK and a non-null data Uri; a cancelled
        // pick returns false. The Uri counts as handled even when no listener is set.
        if (requestCode == REQUEST_PICK){
            if (resultCode == Activity.RESULT_OK){
                if (data != null) {
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        if (callback != null)
                            callback.onFilePicked(imageUri);
                        handled = true;
                    }
                }
            }
        }
        return handled;
    }

    /**
     * An empty grantResults counts as denial. selectedFileUri is cleared on
     * both grant and denial, so a later result cannot deliver it again.
     */
    public boolean onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Returns false for any other request code, leaving it to the host.
        if (requestCode == REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if (selectedFileUri != null && callback != null){
                    callback.onFilePicked(selectedFileUri);
                }
            }else{
                if (callback != null){
                    callback.noPermissions();
                }
            }
            selectedFileUri = null;
            return true;
        }
        return false;
    }

    public void pickImage(Fragment callback) {
        // If starting the plain pick intent throws, for example when no activity handles it, the
        // library's chooser intent is started instead under the same request code, so
        // onActivityResult treats both alike.
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK).setType("image/*");
            callback.startActivityForResult(galleryIntent, REQUEST_PICK);
        } catch (Exception e) {
            callback.startActivityForResult(CropImage.getPickImageChooserIntent(callback.getContext()), REQUEST_PICK);
        }
    }

    public void pickImage(Activity callback) {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK).setType("image/*");
            callback.startActivityForResult(galleryIntent, REQUEST_PICK);
        } catch (Exception e) {
            callback.startActivityForResult(CropImage.getPickImageChooserIntent(callback), REQUEST_PICK);
        }
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: just the Uri, which may be
     * null.
     */
    protected FilePickHelper(Parcel in) {
        selectedFileUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(selectedFileUri, flags);
    }

    public static final Creator<FilePickHelper> CREATOR = new Creator<FilePickHelper>() {
        @Override
        public FilePickHelper createFromParcel(Parcel in) {
            return new FilePickHelper(in);
        }

        @Override
        public FilePickHelper[] newArray(int size) {
            return new FilePickHelper[size];
        }
    };

    public interface OnFilePickedListener {
        void onFilePicked(Uri fileUri);
        void noPermissions();
    }

}
