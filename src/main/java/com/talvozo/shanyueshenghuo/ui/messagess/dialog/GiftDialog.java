/*
 * Shows a full-width gift picker at the bottom of the screen. The gift list is split into
 * ViewPager pages of 4-column grids with 8 gifts per page. The first gift starts out selected.
 * Tapping a grid cell moves the selection, the minus and plus buttons change the count, and the
 * price label shows unit price times count. Send passes the selected gift and count to the
 * callback, then closes the dialog. The selected flag is stored on the GiftData objects
 * themselves, and these objects are shared between the full list and each page's sublist.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.master.datas.GiftData;
import com.talvozo.shanyueshenghuo.ui.messagess.adpter.GiftPageAdapter;
import com.talvozo.shanyueshenghuo.ui.messagess.adpter.GiftsAdapter;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private List<GiftData> datas;

    private ViewPager viewPager;

    private GiftPageAdapter pageAdapter;

    private TextView priceTv;
    private TextView numberTv;
    private TextView reduceTv;
    private TextView plusTv;
    private TextView sendBtn;

    /**
     * Count of gifts to send. It starts at 1, the minus button never takes it below 1, and it is
     * kept when a different gift is selected.
     */
    private int giftCount = 1;
    private int coin = 0;

    private List<View> gridViewlist = new ArrayList<>();

    private List<GiftsAdapter> giftsAdapters;


    private GiftDialogBackCall mGiftBackCall;
    /**
     * Index of the first gift on the next page to build, moved forward by initViewPager. It is
     * never reset, so initViewPager is meant to run only once.
     */
    private int next =0;
    private GiftData selectGiftData;

    public GiftDialog(Context context, List<GiftData> datas, GiftDialogBackCall backCall) {
        super(context, R.style.base_dialog_bgtransparent_style);
        mContext = context;
        mGiftBackCall = backCall;
        this.datas = datas;
        setContentView(R.layout.dialog_gift);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getDisplayWidth();
        dialogWindow.setAttributes(lp);

        initView();
    }


    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        priceTv = (TextView) findViewById(R.id.money_tv);
        numberTv = (TextView) findViewById(R.id.number_tv);
        reduceTv = (TextView) findViewById(R.id.reduce_tv);
        plusTv = (TextView) findViewById(R.id.plus_tv);
        sendBtn = (TextView) findViewById(R.id.send_btn);

        reduceTv.setOnClickListener(this);
        plusTv.setOnClickListener(this);
        sendBtn.setOnClickListener(this);

        // With a null or empty list there is no selection and no pager, and sending does nothing
        // but dismiss.
        if (datas != null && datas.size() > 0) {
            selectGiftData = datas.get(0);
            datas.get(0).setSelect(true);
            selectItem();
            initViewPager();
        }
    }

    private void initViewPager() {

        giftsAdapters = new ArrayList<>();
        while (true){
            // Fills full pages while more than 8 gifts remain from next. With 20 gifts: pages 0–7
            // (next=8) and 8–15 (next=16), then 16+8<20 fails and the else branch puts 16–19 on
            // the last page. With exactly 16 gifts: one full page, then 8–15 go to the last page,
            // so no empty page is made.
            if( (next + 8) < datas.size() && datas.size()!=0){
                List<GiftData> giftDatas = new ArrayList<>();
                for (int i = next; i < next+8; i++) {
                    // The sublists hold the same GiftData objects as datas, so setSelect on one is
                    // seen by every adapter.
                    giftDatas.add(datas.get(i));
                }
                GridView gridView = new GridView(mContext);
                gridView.setNumColumns(4);
                GiftsAdapter adapter = new GiftsAdapter(mContext,giftDatas);
                gridView.setAdapter(adapter);
                next = next+8;
                giftsAdapters.add(adapter);
                gridViewlist.add(gridView);
            }else {
                /** 最后一页放剩余的礼物 */
                if(next + 8 - datas.size() <=8){
                    List<GiftData> giftDatas = new ArrayList<>();
                    for (int i = next; i < datas.size(); i++) {
                        giftDatas.add(datas.get(i));
                    }
                    GridView gridView = new GridView(mContext);
                    gridView.setNumColumns(4);
                    GiftsAdapter adapter = new GiftsAdapter(mContext,giftDatas);
                    gridView.setAdapter(adapter);
                    next = datas.size()-1;
                    giftsAdapters.add(adapter);
                    gridViewlist.add(gridView);
                }
                break;
            }
        }

        pageAdapter = new GiftPageAdapter(gridViewlist);
        viewPager.setAdapter(pageAdapter);
        for (int i = 0; i < gridViewlist.size(); i++) {
            GridView gridView = (GridView) gridViewlist.get(i);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clearing the whole list and then refreshing every page's adapter removes the
                    // old highlight even when it was on another page.
                    clearSelect();
                    // The cast relies on the grid's GiftsAdapter returning GiftData items.
                    GiftData giftData = (GiftData) parent.getItemAtPosition(position);
                    giftData.setSelect(true);
                    notifyAllAdapter();
                    selectItem(giftData);
                }
            });
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reduce_tv:
                // Minus has a floor of 1. Plus has no upper limit.
                if (giftCount > 1) {
                    giftCount--;
                    numberTv.setText("" + giftCount);
                    selectItem();
                }
                break;
            case R.id.plus_tv:
                giftCount++;
                numberTv.setText("" + giftCount);
                selectItem();
                break;
            // The callback fires only when a gift is selected, but the dialog closes in either
            // case.
            case R.id.send_btn:
                if (mGiftBackCall != null && selectGiftData != null) {
                    mGiftBackCall.onSendGift(selectGiftData, giftCount);
                }
                dismiss();
                break;
        }
    }

    /**
     * Recomputes the total for the current gift after the count changes: a price of "10" with
     * count 3 shows "30 个".
     */
    private void selectItem() {
        if (selectGiftData == null) {
            return;
        }
        coin = DimenUtil.parseInt(selectGiftData.getPrice()) * giftCount;
        priceTv.setText(coin + " 个");
    }

    /**
     * Replaces the selection and reprices it with the current count. Unlike the no-argument form,
     * it assumes giftData is not null.
     */
    private void selectItem(GiftData giftData) {
        selectGiftData = giftData;
        coin = DimenUtil.parseInt(selectGiftData.getPrice()) * giftCount;
        priceTv.setText(coin + " 个");
    }

    private void clearSelect(){
        for (GiftData data : datas){
            data.setSelect(false);
        }
    }

    private void notifyAllAdapter(){
        for( GiftsAdapter adapter : giftsAdapters){
            adapter.notifyDataSetChanged();
        }
    }




    public interface GiftDialogBackCall {
        void onSendGift(GiftData giftData, int count);
    }

}
