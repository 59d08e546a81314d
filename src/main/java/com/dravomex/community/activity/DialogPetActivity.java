/*
 * Dialog that asks for a pet breed as a filter condition and returns it to the calling activity.
 * Every exit sets result code 666 with a "name" extra. The extra holds the typed breed on confirm,
 * or an empty string when the user taps the outer area or presses back. The caller therefore tells
 * a cancel from a confirm by whether name is empty.
 */
package com.dravomex.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dravomex.community.R;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;

/***
 * 条件筛选="宠物品种"，弹框
 */
public class DialogPetActivity extends Activity implements View.OnClickListener {
    private LinearLayout lin_dialogpet_petpz;
    private EditText et_dialogpet_petpz;
    private Button btn_dialogpet_petpz;
    private String petBreed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.transparent_background);
        setContentView(R.layout.activity_dialog_pet);
        initUI();
        getData();
        setLister();
    }

    private void setLister() {
        lin_dialogpet_petpz.setOnClickListener(this);
        btn_dialogpet_petpz.setOnClickListener(this);
    }

    private void getData() {

    }

    /**
     * 初始化UI
     */
    private void initUI() {
        lin_dialogpet_petpz = (LinearLayout) findViewById(R.id.lin_dialogpet_petpz);
        et_dialogpet_petpz = (EditText) findViewById(R.id.et_dialogpet_petpz);
        btn_dialogpet_petpz = (Button) findViewById(R.id.btn_dialogpet_petpz);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_dialogpet_petpz://取消

                Intent intentCancel = new Intent();
                intentCancel.putExtra("name", "");
                setResult(666, intentCancel);
                finish();
                break;
            case R.id.btn_dialogpet_petpz://确定

                // Input is trimmed first, so an entry of only spaces counts as empty: the toast
                // asks for the breed and the dialog stays open. An entry of "  Husky " is returned
                // as "Husky".
                petBreed = et_dialogpet_petpz.getText().toString().trim();
                if ("".equals(petBreed)) {
                    ToastUtil.makeText(DialogPetActivity.this, "请填写您爱宠的品种");
                } else {
                    //返回填写的宠物品种
                    Intent intentOk = new Intent();
                    intentOk.putExtra("name", "" + petBreed);
                    setResult(666, intentOk);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the same result as tapping the outer area: code 666 with an empty name.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intentCancel = new Intent();
            intentCancel.putExtra("name", "");
            setResult(666, intentCancel);
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
}
