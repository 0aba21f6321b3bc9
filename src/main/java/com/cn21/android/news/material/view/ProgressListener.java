/*
 * Callback interface that receives a float progress value.
 */
package com.cn21.android.news.material.view;

public interface ProgressListener {
  void onProgress(float progress);
}
