// Stands in for the com.xw library module's base activity: the module is not in the repository nor on any registry.
package com.xw.base;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public abstract class XBaseActivity extends AppCompatActivity {
    private final SparseArray<OnActivityCallback> callbacks = new SparseArray<>(1);

    /** Receives the result of an activity started with startActivityForResult(…, OnActivityCallback). */
    public interface OnActivityCallback {
        void onActivityResult(int resultCode, Intent data);
    }

    public void startActivityForResult(Class<? extends Activity> clazz, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), callback);
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        int requestCode;
        Random random = new Random();
        do {
            // Request codes must fit in 16 bits.
            requestCode = random.nextInt(0xFFFF) + 1;
        } while (callbacks.get(requestCode) != null);
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityCallback callback = callbacks.get(requestCode);
        if (callback != null) {
            callbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
