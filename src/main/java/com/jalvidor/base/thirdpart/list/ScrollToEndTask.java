/*
 * Animates a row's sliding view open or closed by stepping its left margin 10 pixels every 10
 * milliseconds. The loop runs on the background thread and only publishes values. Each step is
 * applied on the UI thread, clamped to between the list's maxScrollOffset and zero, and the list's
 * scrolling2 flag is cleared when the task ends.
 */
package com.jalvidor.base.thirdpart.list;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

class ScrollToEndTask extends AsyncTask<Void, Integer, Void> {
    ViewGroup.MarginLayoutParams layoutParams = null;
    View itemView;
    int margin = 0;
    /**
     * 1 moves the margin down to open the row; 2 moves it up to close it.
     */
    int direction = 0;
    final ScrollItemListView listView;

    public ScrollToEndTask(ScrollItemListView listView, View itemView, int direction) {
        super();
        this.listView=listView;
        this.itemView = itemView;
        this.layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        this.direction = direction;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return animateMargin(params);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        applyMargin(values);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishAnimation(result);
    }

    protected Void animateMargin(Void... params) {
        int curMagin = layoutParams.leftMargin;
        try {
            // Runs only while the margin is in [maxScrollOffset, 0). Example: closing from -200
            // takes 20 steps to reach 0, and a margin already at 0 runs no steps.
            while (curMagin < 0 && curMagin >= listView.maxScrollOffset) {
                if (direction == 1) { // open
                    curMagin -= 10;
                } else if(direction == 2) { // back
                    curMagin += 10;
                }
                Thread.sleep(10);
                publishProgress(curMagin);
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        return null;
    }

    protected void applyMargin(Integer... values) {
        super.onProgressUpdate(values);
        int tempMargin = values[0];

        // The last published step can pass the end by one step, so clamping lands the margin
        // exactly on 0 or on maxScrollOffset.
        if (tempMargin > 0) {
            tempMargin = 0;
        } else if (tempMargin < listView.maxScrollOffset) { //滚动到极限位置
            tempMargin = listView.maxScrollOffset;
        }
        layoutParams.leftMargin = tempMargin;
        itemView.setLayoutParams(layoutParams);
    }

    protected void finishAnimation(Void result) {
        super.onPostExecute(result);
        if (listView.scrolling2) {
            listView.scrolling2 = false;
        }
    }

}
