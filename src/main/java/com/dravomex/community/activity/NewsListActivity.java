/*
 * Shows the system message list screen with a back button that closes it. The adapter has no data
 * source: it always reports five rows and inflates each from item_news_list without binding any
 * values. getData stores the application context, and initUI attaches the adapter to the list
 * before setLister wires the back button.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravomex.community.R;
import com.dravomex.community.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

public class NewsListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_meg_back;
    private ListView list_news;
    private NewsAdapter newsAdapter;
    private Context context;
    private String page = "1";
    private String pageSize = "50";
    private boolean isLast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_news_list);
        getData();
        initUI();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //获取数据
    private void getData() {
        context = getApplicationContext();
    }

    //初始化
    private void initUI() {
        lin_meg_back = (LinearLayout) findViewById(R.id.lin_meg_back);
        list_news = (ListView) findViewById(R.id.list_news);

        // A transparent selector, so pressed rows are not highlighted.
        list_news.setSelector(new ColorDrawable(0));
        list_news.setFocusable(false);
        newsAdapter = new NewsAdapter();
        list_news.setAdapter(newsAdapter);
    }

    //点击事件
    private void setLister() {
        lin_meg_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_meg_back:
                finish();
                break;
            default:
                break;
        }
    }


    //系统消息
    private class NewsAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // The count is fixed at five, so the list always shows five rows no matter what data
            // exists.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when one is given; the row is returned exactly as
            // inflated, with no values set.
            if (convertView == null) {
                convertView = LayoutInflater.from(NewsListActivity.this).inflate(R.layout.item_news_list, parent, false);
            }

            return convertView;
        }
    }
}
