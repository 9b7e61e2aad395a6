/*
 * Drives a RecyclerView that can start with a caller-built banner view at position 0 and a grid
 * menu view at position 1. After those come one row per LabelCategoryBean and then one fixed
 * closing row. getItemViewType picks the type from the position and from which header views are
 * set. onCreateViewHolder wraps the header views or inflates rv_item_normal. onBindViewHolder
 * gives each row a title, a badge on some rows and a nested three-column GridRvAdapter grid. The
 * list, header views and click listener all come from outside, and the caller must refresh after
 * changing them.
 */
package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.Category;
import com.callatro.ilife.logic.bean.LabelCategoryBean;
import com.callatro.ilife.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class RvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Number of slots before the first category row, so a row's list index is its position minus
     * this. getItemCount adds one more slot after the list for the fixed row.
     */
    private final int HEADER_CONUNT = 1;
    /**
     * Header type codes equal the positions they take, because getItemViewType compares the
     * position directly against them.
     */
    private final int HEADER0 = 0;
    private final int HEADER1 = 1;
    private final int HEADER2 = 2;
    private final int HEADER3 = 3;
    private final int HEADER4 = 4;
    private final int HEADER5 = 5;
    private final int HEADER6 = 6;
    /**
     * Row type codes start at 100 so they cannot clash with the header codes 0 to 6. Of these,
     * getItemViewType returns only JPZJ.
     */
    private final int NORMAL = 100;
    private final int JPTJ = 101;
    private final int XXZQ = 102;
    private final int JPZJ = 103;
    private final int XBLZQ = 104;

    /**
     * Within this adapter the listener is only checked for null, which decides whether rows get
     * bound.
     */
    private OnItemClickListener mOnItemClickLitener;
    /**
     * Kept by reference, not copied, so edits to the caller's list show after a refresh. It must
     * not be null, since getItemCount calls size().
     */
    private List<LabelCategoryBean> normalGoodsTitls ;
    Context mContext;

    /**
     * Only headView0 and headView1 affect item types and holders.
     */
    private View headView0;
    private View headView1;
    private View headView2;
    private View headView3;
    private View headView4;
    private View headView5;
    private View headView6;

    public RvAdapter(Context context,List<LabelCategoryBean> normalGoodsTitls){
        this.normalGoodsTitls = normalGoodsTitls;
        this.mContext = context;
    }
    /**
     * RecyclerView is not notified here, so follow this with notifyDataSetChange or counts and
     * rows stay stale.
     */
    public void setListDatas(List<LabelCategoryBean> normalGoodsTitls){
        this.normalGoodsTitls = normalGoodsTitls;

    }
    /**
     * Has the same effect as addHeadView0. Position 0 becomes the banner only once this field is
     * non-null.
     */
    public void setHeadView0(View headView0){
        this.headView0 = headView0;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // HEADER1 is only returned when headView1 is set, so GridMenuHolder never wraps a null
        // view here. Every other type, including position 0 with no banner, gets a freshly
        // inflated normal row.
        if(viewType == HEADER0){
            //这里就初始化轮播图
            return new BannerHolder(headView0);
        }else if(viewType == HEADER1){
          //九宫格布局
            return new GridMenuHolder(headView1);
        }
        else {
            //我的常规布局
            return new NormalHolder(View.inflate(UIUtils.getContext(), R.layout.rv_item_normal, null));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // The header branches bind nothing, since their views arrive already built.
        int type = getItemViewType(position);

        if(type == HEADER0){

        }else if(type == HEADER1){
        }else if(type == HEADER2){
        }else if(type == HEADER3){
        }else if(type == HEADER4){
        }else if(type == HEADER5){
        }else if(type == HEADER6){
        }
        else if (type == JPZJ){
            // Rows are filled only once a click listener is set; until then they keep the inflated
            // layout, as does the header slot (position 0) when no banner is set.
            if(mOnItemClickLitener != null && position >= HEADER_CONUNT) {
                // With no category, no row content is bound.
                if(normalGoodsTitls.size()>0) {


                    // A recycled holder may carry another row's badge.
                    ((NormalHolder) holder).tv_icon.setVisibility(View.INVISIBLE);
                    // With four categories getItemCount is 6. Positions 1 to 4 show list indexes 0
                    // to 3, with badges at positions 2, 3 and 4. Position 5 is greater than the
                    // size, so it takes the else branch and shows the fixed row.
                    if (position <= normalGoodsTitls.size()) {

                        // Only list indexes 1 to 3 get a badge.
                        if (position - HEADER_CONUNT == 1) {

                            ((NormalHolder) holder).tv_icon.setVisibility(View.VISIBLE);
                            ((NormalHolder) holder).tv_icon.setBackground(mContext.getResources().getDrawable(R.drawable.pushjp));

                        } else if (position - HEADER_CONUNT == 2) {
                            ((NormalHolder) holder).tv_icon.setVisibility(View.VISIBLE);
                            ((NormalHolder) holder).tv_icon.setBackground(mContext.getResources().getDrawable(R.drawable.pushxx));

                        } else if (position - HEADER_CONUNT == 3) {
                            ((NormalHolder) holder).tv_icon.setVisibility(View.VISIBLE);
                            ((NormalHolder) holder).tv_icon.setBackground(mContext.getResources().getDrawable(R.drawable.pushzj));

                        }

                        ((NormalHolder) holder).tv_title.setText(normalGoodsTitls.get(position - HEADER_CONUNT).getLabelName());

                        // A new layout manager and adapter are set on every bind, so a recycled
                        // holder never keeps the previous row's grid.
                        GridLayoutManager manager = new GridLayoutManager(mContext, 3);

                        ((NormalHolder) holder).rv.setLayoutManager(manager);

                        ((NormalHolder) holder).rv.setAdapter(new GridRvAdapter(mContext, normalGoodsTitls.get(position - HEADER_CONUNT).getList(), normalGoodsTitls.get(position - HEADER_CONUNT).getId()));

                    }else{
                        ((NormalHolder) holder).tv_title.setText("品牌专区");

                        // The closing row has a fixed title and a grid of one name-only Category,
                        // passed with id -100 instead of a list item's getId().
                        GridLayoutManager manager = new GridLayoutManager(mContext, 3);

                        ((NormalHolder) holder).rv.setLayoutManager(manager);

                        List<Category> list = new ArrayList<>();
                        Category category = new Category();
                        category.setCategoryName("听听");

                        list.add(category);
                        ((NormalHolder) holder).rv.setAdapter(new GridRvAdapter(mContext,list,-100));
                    }
                }
            }

        }else if(type == XBLZQ){
            ((NormalHolder)holder).tv_title.setText("精品早教");


        }else if(type == XBLZQ){
        }else if(type == NORMAL){

        }

    }

    /**
     * 该方法是根据满足对于的条件来排列顺序
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // A position with no matching header view, including position 0 or 1, falls through to
        // JPZJ.
        if(position == HEADER0 && headView0 != null){
            return HEADER0;
        }
        if(position == HEADER1 && headView1 != null){
            return HEADER1;
        }
        return JPZJ;
    }

    @Override
    public int getItemCount() {
        // List size plus the header slot plus the trailing fixed row, e.g. 3 categories give 5
        // items.
        return normalGoodsTitls.size()+HEADER_CONUNT+1;
    }

    /**
     * getItemViewType reads these fields on every call, so set them before layout or refresh
     * afterwards.
     */
    public void addHeadView0(View headView0){

        this.headView0 = headView0;
    }
    public void addHeaderView1(View headView1){

        this.headView1 = headView1;
    }

    public void addHeaderView2(View headView2){
        this.headView2 = headView2;

    }
    public void addHeaderView3(View headView3){
        this.headView3 = headView3;

    }
    public void addHeaderView4(View headView4){
        this.headView4 = headView4;

    }
    public void addHeaderView5(View headView5){
        this.headView5 = headView5;

    }

    public void addHeaderView6(View headView6){

        this.headView6 = headView6;


    }



    @Override
    public void onClick(View view) {

        view.getId();

    }


    class BannerHolder extends RecyclerView.ViewHolder {


        public BannerHolder(View itemView) {
            super(itemView);


        }
    }

    class GridMenuHolder extends RecyclerView.ViewHolder {

        public GridMenuHolder(View itemView) {
            super(itemView);

        }
    }

    class MiddleBannerHolder extends RecyclerView.ViewHolder {


        public MiddleBannerHolder(View itemView) {
            super(itemView);



        }
    }

    class HotMatketHolder extends RecyclerView.ViewHolder{



        public HotMatketHolder(View itemView) {
            super(itemView);



        }
    }
    class HeadlinesHolder extends RecyclerView.ViewHolder{

        public HeadlinesHolder(View itemView) {
            super(itemView);

        }
    }
    class SnapUpHolder extends RecyclerView.ViewHolder{


        public SnapUpHolder(View itemView) {
            super(itemView);


        }
    }
    class GoodsTrendHolder extends RecyclerView.ViewHolder{


        public GoodsTrendHolder(View itemView) {
            super(itemView);


        }
    }
    /**
     * Holds the title, nested grid and badge views found in rv_item_normal. The JPZJ binding casts
     * every holder of that type to this class.
     */
    class NormalHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rv;
        ImageView tv_icon;
        public NormalHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            rv = (RecyclerView) itemView.findViewById(R.id.rv);
            tv_icon = (ImageView) itemView.findViewById(R.id.tv_icon);

        }
    }




    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    /**
     * Redraws every item, which is needed after setListDatas or a header change.
     */
    public void notifyDataSetChange(){

        notifyDataSetChanged();

    }

}
