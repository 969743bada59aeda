/*
 * Lists coupon goods from GoodsListLoader and, once a search with a non-empty "word" parameter
 * reaches the last coupon page, appends taoke goods from TaoKeGoodsListLoader to the same list.
 * The host calls goToLoad with a LoadParam after the view exists; it builds the adapter over
 * taokeAndCouponList. Both loaders report through broadcasts. The receiver is registered in
 * onActivityCreated and unregistered in onDestroy, and it rebuilds the shared list from the
 * loaders' stored results and sets the adapter's load state. Paging comes through onLoad and
 * pull-to-refresh through onRefresh. Item clicks open AliWebActivity with extras chosen by whether
 * the row is a coupon or a taoke item.
 */
package com.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.coupon.logic.goods.TaoKeBean;
import com.lf.coupon.logic.goods.TaoKeGoodsListLoader;
import com.lf.coupon.logic.goods.all.TaokeGoodsAndCouponBean;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.FenYeAdapter;
import com.mobi.tool.R;
import com.my.coupon.adapter.CouponAdapter;
import com.my.coupon.adapter.RecommendTaokeAdapter;

import java.util.ArrayList;

public class CouponsFragment extends Fragment implements FenYeAdapter.OnLoadListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Created in goToLoad and null before then; the goods branch of the receiver and onLoad call
     * it directly, so goToLoad must run before a goods broadcast or a paging request.
     */
    private CouponAdapter mCouponAdapter;

    private SwipeRefreshLayout mGoodsSwipeLayout;
    /**
     * Set in goToLoad only for a non-empty source; every item click forwards it as the "from"
     * extra.
     */
    private String mFrom;
    /**
     * mParam is the key for the coupon request and for reading results. mTaokeLp stays null until
     * requestTaoKe points it at the same object, and while it is null the receiver ignores taoke
     * broadcasts.
     */
    private LoadParam mParam,mTaokeLp;
    private ListView mTaoKeGridView;
    private RecommendTaokeAdapter mTaoKeAdapter;

    /**
     * Coupon rows come first and taoke rows after them. The list is cleared and refilled in place,
     * never reassigned after goToLoad creates it, and each refill is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<TaokeGoodsAndCouponBean> taokeAndCouponList;

    /**
     * 淘客商品数据加载器。
     */
    FenYeAdapter.OnLoadListener mOnLoadRecommendListener = new FenYeAdapter.OnLoadListener() {
        @Override
        public void onLoad() {
            // loadResource asks for the next taoke page for mTaokeLp, unlike the refreshResource
            // calls used to start over; the result comes back through the receiver's taoke branch.
            TaoKeGoodsListLoader.getInstance(App.mContext).loadResource(mTaokeLp);
        }
    };

    /**
     * 为你推荐的下拉刷新事件。
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshRecommendListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // This refreshes the Taoke loader with mParam and sets the Taoke adapter to LOADING,
            // the value also set whenever a load starts.
            TaoKeGoodsListLoader.getInstance(App.mContext).refreshResource(mParam);
            if (mTaoKeAdapter != null) {
                mTaoKeAdapter.setLoadType(FenYeAdapter.LOADING);
            }
        }
    };


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The loaders are app-wide singletons, so broadcasts are matched by each loader's
            // action string.
            if (intent.getAction().equals(GoodsListLoader.getInstance(App.mContext).getAction())) {
                // Rebuilds the whole list from what the loader holds for mParam, so taoke rows
                // added earlier are dropped until a later taoke broadcast appends them again.
                ArrayList<GoodsBean> goodslist =GoodsListLoader.getInstance(App.mContext).get(mParam);
                taokeAndCouponList.clear();
                for (GoodsBean bean : goodslist) {
                    TaokeGoodsAndCouponBean taokeAndGoodsBean = new TaokeGoodsAndCouponBean();
                    taokeAndGoodsBean.setGoodsBean(bean);
                    taokeAndGoodsBean.setIsCoupon(true);
                    taokeAndCouponList.add(taokeAndGoodsBean);
                }

                mCouponAdapter.notifyDataSetChanged();
                mGoodsSwipeLayout.setRefreshing(false);

                // A broadcast without the status extra reads as false and so counts as a failed
                // load.
                boolean status = intent.getBooleanExtra("baseloader_status", false);
                // LOADED marks the bottom. A non-empty search "word" then starts the Taoke
                // request. The return skips the failure check below.
                if (GoodsListLoader.getInstance(App.mContext).isReachBottom(mParam)) {
                    mCouponAdapter.setLoadType(FenYeAdapter.LOADED);
                    String word = mParam.getParams().get("word");
                   if(word != null && word.length() > 0) {
                       requestTaoKe();
                   }
                    return;
                } else {
                    // LOAD_FAILED is set when the broadcast reports a failed load.
                    if (!status) {
                        mCouponAdapter.setLoadType(FenYeAdapter.LOAD_FAILED);
                    }
                }

            }else if (TaoKeGoodsListLoader.getInstance(App.mContext).getAction().equals(intent.getAction())){
                if(mTaokeLp == null){
                    return;
                }

                // On success at the taoke bottom the list is left as it is and only marked LOADED;
                // only a success below the bottom rebuilds it.
                boolean status = intent.getBooleanExtra("baseloader_status", false);
                if(status){
                    if(!TaoKeGoodsListLoader.getInstance(App.mContext).isReachBottom(mTaokeLp)){
                        // Coupon rows are re-added before taoke rows so that coupons keep their
                        // positions at the top of the list.
                        taokeAndCouponList.clear();
                        ArrayList<GoodsBean> goodslist =GoodsListLoader.getInstance(App.mContext).get(mParam);
                        for (GoodsBean bean : goodslist) {
                            TaokeGoodsAndCouponBean taokeAndGoodsBean = new TaokeGoodsAndCouponBean();
                            taokeAndGoodsBean.setGoodsBean(bean);
                            taokeAndGoodsBean.setIsCoupon(true);
                            taokeAndCouponList.add(taokeAndGoodsBean);
                        }

                        ArrayList<TaoKeBean> taokelist =TaoKeGoodsListLoader.getInstance(App.mContext).get(mTaokeLp);
                        // Taoke entries are added only when the fragment's activity is a
                        // SearchActivity.
                        if(getActivity() instanceof SearchActivity){
                            for (TaoKeBean bean : taokelist) {
                                TaokeGoodsAndCouponBean taokeAndGoodsBean = new TaokeGoodsAndCouponBean();
                                taokeAndGoodsBean.setTaokeBean(bean);
                                taokeAndGoodsBean.setIsCoupon(false);
                                taokeAndCouponList.add(taokeAndGoodsBean);
                            }
                        }
                        mCouponAdapter.notifyDataSetChanged();
                    }else {
                        if(mCouponAdapter!=null) {
                            mCouponAdapter.setLoadType(FenYeAdapter.LOADED);
                        }
                    }
                }else{
                    // A failed Taoke load marks the coupon adapter with LOAD_FAILED.
                    mCouponAdapter.setLoadType(FenYeAdapter.LOAD_FAILED);
                }
            }
        }
    };

    /**
     * 淘宝客商品项点击。
     */
    AdapterView.OnItemClickListener mTaoKeItemListener = new AdapterView.OnItemClickListener() {
        // Reads the row from mTaoKeAdapter by position; when that adapter is null the click does
        // nothing.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (mTaoKeAdapter != null) {
                TaoKeBean taokeBean = mTaoKeAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(getContext(), AliWebActivity.class);
                intent.putExtra("showUri", taokeBean.getItem_url());
                intent.putExtra("title", "商品详情");
                intent.putExtra("goods_id",taokeBean.getNum_iid()+"");//商品ID
                intent.putExtra("goods_name", taokeBean.getTitle());//商品名
                intent.putExtra("istaoke", true);
                if (mFrom != null && mFrom.length() > 0) {
                    intent.putExtra("from", mFrom);
                }
                startActivity(intent);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied against the container.
        return View.inflate(getContext(), App.layout("qq_layout_coupons_list"), null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The receiver must be registered before any load starts, or its broadcast is missed; the
        // unregister in onDestroy pairs with this call.
        super.onActivityCreated(savedInstanceState);
//注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(GoodsListLoader.getInstance(App.mContext).getAction());
        filter.addAction(TaoKeGoodsListLoader.getInstance(App.mContext).getAction());
        getContext().registerReceiver(mReceiver, filter);
        mGoodsSwipeLayout= (SwipeRefreshLayout) getView().findViewById(App.id("search_layout_swipe"));
        mGoodsSwipeLayout.setOnRefreshListener(this);
        getView().findViewById(App.id("search_button_top")).setOnClickListener(this);
    }

    /**
     * Paging callback from the adapter: it marks the footer as loading and requests the next page
     * for mParam, and the receiver shows the result.
     */
    @Override
    public void onLoad() {
        mCouponAdapter.setLoadType(FenYeAdapter.LOADING);
        GoodsListLoader.getInstance(App.mContext).loadResource(mParam);

    }

    /**
     * The taoke loader reuses the coupon LoadParam, including its "word", as its key;
     * refreshResource starts the taoke list from its first page.
     */
    private void requestTaoKe(){
        mTaokeLp = mParam;
        TaoKeGoodsListLoader.getInstance(App.mContext).refreshResource(mTaokeLp);
    }

    /**
     * position indexes taokeAndCouponList directly. Coupon rows carry extra fields (promote link,
     * image, and cut money with the literal 元 appended), while taoke rows use a numeric id
     * converted to a string and set "istaoke".
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TaokeGoodsAndCouponBean bean = taokeAndCouponList.get(position);
        if(bean.isCoupon()) {
            GoodsBean goodsBean = bean.getGoodsBean();
            Intent intent = new Intent();
            intent.setClass(getContext(), AliWebActivity.class);
            intent.putExtra("showUri", goodsBean.getGoods_link());
            intent.putExtra("title", "");
            intent.putExtra("goods_id",goodsBean.getGoods_id().trim());//商品ID
            intent.putExtra("goods_name", goodsBean.getGoods_name().trim());//商品名
            intent.putExtra("coupons_link", goodsBean.getCoupons_link().trim());//领券页链接
            intent.putExtra("promote_link", goodsBean.getPromote_link().trim());
            intent.putExtra("goods_image", goodsBean.getGoods_image());
            intent.putExtra("cut_money", goodsBean.getCut_money()+"元");
            if (mFrom != null && mFrom.length() > 0) {
                intent.putExtra("from", mFrom);
            }
            startActivity(intent);
        }else {
            TaoKeBean taokeBean = bean.getTaokeBean();
            Intent intent = new Intent();
            intent.setClass(getContext(), AliWebActivity.class);
            intent.putExtra("showUri", taokeBean.getItem_url());
            intent.putExtra("title", "商品详情");
            intent.putExtra("goods_id",taokeBean.getNum_iid()+"");//商品ID
            intent.putExtra("goods_name", taokeBean.getTitle());//商品名
            intent.putExtra("istaoke", true);
            if (mFrom != null && mFrom.length() > 0) {
                intent.putExtra("from", mFrom);
            }
            startActivity(intent);
        }
    }

    /**
     * With no LoadParam yet there is nothing to refresh, so the spinner is stopped at once.
     * Otherwise the list is emptied and the first page is requested; notifyDataSetChanged runs
     * only when the receiver refills the list.
     */
    @Override
    public void onRefresh() {
        if (mParam == null) {
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) getView().findViewById(App.id("search_layout_swipe"));
            swipe.setRefreshing(false);
            return;
        }
        taokeAndCouponList.clear();
        mCouponAdapter.setLoadType(FenYeAdapter.LOADING);
        GoodsListLoader.getInstance(App.mContext).refreshResource(mParam);
    }

    /**
     * Attaches a footer holding a nested taoke ListView to the coupon list, with a header whose
     * notice area sends clicks to onClick.
     */
    private void addTaokeView() {

        ListView listCoupon = (ListView) getView().findViewById(App.id("search_grid_coupons"));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout(getContext(), "qq_layout_taoke_list"), null);
        listCoupon.addFooterView(v);
        mTaoKeGridView = (ListView) v.findViewById(App.id("activity_search_taoke"));
        View taokeHeader = LayoutInflater.from(App.mContext).inflate(App.layout("layout_search_recommend_listheader"), null);
        taokeHeader.findViewById(App.id("layout_search_recommend_listheader_noticelayout")).setOnClickListener(this);
        mTaoKeGridView.addHeaderView(taokeHeader);
    }

    @Override
    public void onDestroy() {
        // Releases each loader's data for its key; mTaokeLp may be the same object as mParam, but
        // each loader releases its own entry.
        super.onDestroy();
        getContext().unregisterReceiver(mReceiver);
        if(mParam != null) {
            GoodsListLoader.getInstance(App.mContext).release(mParam);
        }
        if(mTaokeLp != null) {
            TaoKeGoodsListLoader.getInstance(App.mContext).release(mTaokeLp);
        }
    }

    @Override
    public void onClick(View v) {
        // The top button jumps the coupon list back to its first row, and the notice header starts
        // joining the group.
        if (v.getId() == App.id("search_button_top")) {
            ListView mGridView = (ListView) getView().findViewById(App.id("search_grid_coupons"));
            mGridView.setSelection(0);
        } else if (v.getId()==App.id("layout_search_recommend_listheader_noticelayout")) {//加群
            joinQQGroup("YOUR_QQ_GROUP_KEY");
        }
    }

    /****************
     *
     * 发起添加群流程。
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // The key is appended to the URI without encoding. startActivity throws when no installed
        // app handles the URI, and the catch turns that into a false return.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * Needs the fragment's view, since it looks up the list through getView. It does not request
     * data itself: the list shows whatever the loader already holds for param, which may be
     * nothing, and later pages come through onLoad. The previous adapter is released before a new
     * one replaces it.
     */
    public void goToLoad(String from, LoadParam param) {
        mParam = param;
        ListView mGridView = (ListView) getView().findViewById(App.id("search_grid_coupons"));
        if (mCouponAdapter != null) {
            mCouponAdapter.release();
        }
        if (taokeAndCouponList == null) {
            taokeAndCouponList = new ArrayList<>();
        }
        taokeAndCouponList.clear();

        ArrayList<GoodsBean> goodslist =GoodsListLoader.getInstance(App.mContext).get(mParam);
        for (GoodsBean bean : goodslist) {
            TaokeGoodsAndCouponBean taokeAndGoodsBean = new TaokeGoodsAndCouponBean();
            taokeAndGoodsBean.setGoodsBean(bean);
            taokeAndGoodsBean.setIsCoupon(true);
            taokeAndCouponList.add(taokeAndGoodsBean);
        }

        mCouponAdapter = new CouponAdapter(App.mContext,taokeAndCouponList);
        mCouponAdapter.setColumnCount(2);
        mCouponAdapter.setPaddingDp(6);
        mCouponAdapter.setOnLoadListener(this);
        mCouponAdapter.setOnItemClickListener(this);

        mGridView.setOnScrollListener(this);
        mGridView.setAdapter(mCouponAdapter);
        // An empty or null from leaves any earlier mFrom in place and logs no event.
        if (from != null && from.length() > 0) {
            mFrom = from;
            DataCollect.getInstance(App.mContext).addEvent(getActivity(), "show_coupons", from);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The top button shows once the first visible row is past index 5, so it appears at index
        // 6 and hides again at 5 or below.
        if(firstVisibleItem>5){
            getView().findViewById(App.id("search_button_top")).setVisibility(View.VISIBLE);
        }else {
            getView().findViewById(App.id("search_button_top")).setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public LoadParam getLoadParam() {
        return mParam;
    }

    /**
     * Each call looks the view up again instead of caching it.
     */
    public ListView getListView(){
        return (ListView) getView().findViewById(App.id("search_grid_coupons"));
    }
    public SwipeRefreshLayout getSwipeRefreshLayout(){
       return (SwipeRefreshLayout) getView().findViewById(App.id("search_layout_swipe"));
    }
}
