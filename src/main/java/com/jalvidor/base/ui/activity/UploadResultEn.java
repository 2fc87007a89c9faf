/*
 * Parsed form of one upload response: the stored file id, path and name.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.base.PlaceholderBase;

class UploadResultEn extends PlaceholderBase {
    long file_store_id;
    String filepath;
    String filename;
}
