/*
 * Shows the pet-type menu as soon as it is constructed: the popup drops below the anchor view and
 * the window is dimmed to 0.5. Tapping ll_dog or ll_cat stores qType "0" or "1" in the use_info
 * preferences, posts UPDATE_PET_TYPE on EventBus and closes the popup. The dismiss listener then
 * restores full opacity.
 */
package hjt.com.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belrobex.lib.utils.MessageEvent;
import com.belrobex.lib.utils.SizeUtils;
import com.belrobex.lib.utils.StringUtil;

import hjt.com.base.R;
import hjt.com.base.constant.EventConstants;

import org.greenrobot.eventbus.EventBus;

public class PetTypeChoosePop {
    public PetTypeChoosePop(Context context, View view) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_pet_type_choose, null);

        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background, together with focusable and outside-touchable, lets a tap
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Shifted 13 dp to the left of the anchor's left edge and placed flush with its bottom.
        popupWindow.showAsDropDown(view, -SizeUtils.dp2px(13f), 0);
        StringUtil.backgroundAlpha(context, 0.5f);

        SharedPreferences use_info = context.getSharedPreferences("use_info", Context.MODE_PRIVATE);

        contentView.findViewById(R.id.ll_dog).setOnClickListener(v -> {
            // apply() updates the in-memory preferences at once, so subscribers that read qType
            // when the event arrives already see the new value.
            use_info.edit().putString("qType", "0").apply();
            EventBus.getDefault().post(new MessageEvent(EventConstants.UPDATE_PET_TYPE));
            popupWindow.dismiss();
        });

        contentView.findViewById(R.id.ll_cat).setOnClickListener(v -> {
            use_info.edit().putString("qType", "1").apply();
            EventBus.getDefault().post(new MessageEvent(EventConstants.UPDATE_PET_TYPE));
            popupWindow.dismiss();
        });

        //关闭时恢复背景透明度
        popupWindow.setOnDismissListener(() -> {
            popupWindow.dismiss();
            StringUtil.backgroundAlpha(context, 1f);
        });

    }
}
