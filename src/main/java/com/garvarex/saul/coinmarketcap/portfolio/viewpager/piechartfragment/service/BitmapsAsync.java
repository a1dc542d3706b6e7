/*
 * Computes one dominant color per image URL on a background thread and delivers the list to a
 * callback on the main thread. doInBackground loads each URL into a Bitmap synchronously through
 * Glide, asks Palette for its dominant color, and falls back to light gray when the Context is
 * gone or loading fails. Each URL adds exactly one entry, so the result list matches the input
 * URLs in count and order. onPostExecute then hands the list to CallBack.
 */
package com.garvarex.saul.coinmarketcap.portfolio.viewpager.piechartfragment.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.FutureTarget;
import com.garvarex.saul.coinmarketcap.Lib.GlideApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class BitmapsAsync extends AsyncTask<String, Void, ArrayList<Integer>> {

    private CallBack callBack;
    /**
     * Once the Context has been collected, each remaining URL gets light gray and is not loaded.
     */
    private WeakReference<Context> weakReference;


    public BitmapsAsync(Context context, CallBack callBack) {
        this.weakReference = new WeakReference<>(context);
        this.callBack = callBack;
    }


    @Override
    protected ArrayList<Integer> doInBackground(String... urls) {
        ArrayList<Integer> colorsList = new ArrayList<>();
        for (String str : urls) {
            if (weakReference.get() == null) {
                colorsList.add(Color.LTGRAY);
            } else {
                Context context = weakReference.get();
                FutureTarget<Bitmap> submit = GlideApp.with(context)
                        .asBitmap()
                        .load(str)
                        .submit();
                try {
                    // submit.get() blocks this worker thread until the bitmap is ready.
                    // getDominantColor returns light gray when Palette finds no dominant swatch.
                    colorsList.add(Palette.from(submit.get()).generate().getDominantColor(Color.LTGRAY));

                } catch (ExecutionException e) {
                    colorsList.add(Color.LTGRAY);
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    colorsList.add(Color.LTGRAY);
                    e.printStackTrace();
                } finally {
                    // Runs after success and after failure alike, so the Glide target for this URL
                    // is released in both cases.
                    GlideApp.with(context).clear(submit);
                }
            }
        }
        return colorsList;
    }

    @Override
    protected void onPostExecute(ArrayList<Integer> integerArrayList) {
        super.onPostExecute(integerArrayList);
        callBack.onColorsCalculated(integerArrayList);
    }

    public interface CallBack {
        void onColorsCalculated(ArrayList<Integer> colorsArray);
    }

}
