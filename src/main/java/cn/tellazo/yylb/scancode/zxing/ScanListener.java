/*
 * Callback contract for a scanner's decoded result or failure.
 */
package cn.tellazo.yylb.scancode.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

public interface ScanListener {
    void scanResult(Result rawResult, Bundle bundle);
    void scanError(Exception e);
}
