/*
 * Shows a list of UrlData routes as RecyclerView rows, plus one trailing evaluation row when
 * IsEvaluate is set. Row 0 is the route in use. Every other row gets a background color tier from
 * its DNS status and total response time. It becomes clickable when it is healthy and differs from
 * the route in use, and a click then posts an EVENT_ChangeRoutes BroadcastEvent on the default
 * EventBus. Route numbers come from MjManager.getUrlOrder on each entry's foot1 url, parsed as
 * integers.
 */
package com.dortabex.Main;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortabex.EventBus.bridge.BroadcastEvent;
import com.dortabex.R;
import com.dortabex.Util.BaseConstants;
import com.dortabex.Util.DebugUtil;
import com.dortabex.Util.LogUtil;
import com.dortabex.api.MjManager;
import com.dortabex.api.response.UrlData;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RoutesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Activity context;
    Resources mRes;
    List<UrlData> list;
    private MjManager mMjMgr;
    /**
     * Parallel color arrays indexed by the tier from onBindViewHolder, which runs from 0 to 3, so
     * each needs at least four entries.
     */
    String[] allColors, pressedColors;
    /**
     * Route number of the first list entry, treated as the route in use; rows with this number are
     * never offered as a switch target.
     */
    int UseUrl = 0;
    boolean IsEvaluate = true;

    public RoutesAdapter(Activity context, List<UrlData> list) {
        this.list = list;
        this.context = context;
        mRes = context.getResources();
        //背景颜色
        allColors = context.getResources().getStringArray(R.array.routeListColor);
        pressedColors = context.getResources().getStringArray(R.array.routePressedColor);
        mMjMgr = MjManager.getInstance();
    }

    public void setList(List<UrlData> newlist, boolean _IsEvaluate) {
        list = newlist;
        // Needs a non-empty list whose first foot1 url maps to a numeric order, otherwise get(0)
        // or parseInt throws; only the fields change here, and the RecyclerView is not notified.
        UseUrl = Integer.parseInt(mMjMgr.getUrlOrder(list.get(0).getFoot1_url()));
        IsEvaluate = _IsEvaluate;
    }

    public enum ITEM_TYPE {
        IsRoutes,
        IsEvaluate,
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the ordinal from getItemViewType, so IsEvaluate (1) inflates the evaluation
        // layout and any other value a route row.
        if (viewType == ITEM_TYPE.IsEvaluate.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_routes_eavluate, parent, false);
            return new EavluateViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_routeslist, parent, false);
            return new RouteViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With IsEvaluate, this position is the evaluation row bound to an EavluateViewHolder;
        // returning keeps the RouteViewHolder casts below from failing on it.
        if (position == list.size()){
            return;
        }

        UrlData data = list.get(position);

        // Rows 0 and 1 get fixed captions, and row 1 is also labelled the best route; later rows
        // clear both texts because recycled holders may still carry old text.
        switch (position) {
            case 0:
                ((RouteViewHolder)holder).itemRoutesMistext.setText(mRes.getString(R.string.item_routes_msgFirst));
                ((RouteViewHolder)holder).itemRoutesSuggest.setText("");
                break;

            case 1:
                ((RouteViewHolder)holder).itemRoutesMistext.setText(mRes.getString(R.string.item_routes_msgSecound));
                ((RouteViewHolder)holder).itemRoutesSuggest.setText(mRes.getString(R.string.item_routes_msgBestRoutes));
                ((RouteViewHolder)holder).itemRoutesSuggest.setTextColor(mRes.getColor(R.color.item_routes_bestRoute));
                break;
            default:
                ((RouteViewHolder)holder).itemRoutesMistext.setText("");
                ((RouteViewHolder)holder).itemRoutesSuggest.setText("");
                break;
        }


        Integer routes = Integer.parseInt(mMjMgr.getUrlOrder(data.getFoot1_url()));
        ((RouteViewHolder)holder).itemRoutes.setText(mRes.getString(R.string.item_routes_msg, routes));
        LogUtil.i("setList routes = " + routes);
        //  设置状态栏显示
        if (position == 0) {
            //  当前正在用此路由
            ((RouteViewHolder)holder).itemRoutes.setTextColor(mRes.getColor(R.color.item_routes_using_text));
            ((RouteViewHolder)holder).itemRoutes.setBackgroundColor(mRes.getColor(R.color.item_routes_using_bg));
        } else {
            //  自动检测
            ((RouteViewHolder)holder).itemRoutes.setTextColor(mRes.getColor(R.color.item_routes_text));
            LogUtil.i("routes getDNSResponseTime = " + data.getDNSResponseTime());
            LogUtil.i("routes getCDNResponseTime = " + data.getCDNResponseTime());
            LogUtil.i("routes getDNSStatusCode = " + data.getDNSStatusCode());
            LogUtil.i("routes getCDNStatusCode = " + data.getCDNStatusCode());
            // For example, DNS status 200 with total response time 2500 gives tier 0, 4200 gives 1
            // and 6000 gives 2, while DNS time -1 or a status other than 200 gives 3 whatever the
            // timing.
            int showIndex = 0;
            if (
                    data.getDNSResponseTime() == -1 ||
                            data.getDNSStatusCode() != 200) {
                //  不可用状态
                showIndex = 3;
            } else if (data.getTotalResponseTime() <= 3000) {
                //  第一档状态
                showIndex = 0;
            } else if (data.getTotalResponseTime() <= 5000) {
                //  第二档状态
                showIndex = 1;
            } else {
                //  第三档状态
                showIndex = 2;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ((RouteViewHolder)holder).itemRoutes.setBackground(setBackgroundState(showIndex));
            } else {
                ((RouteViewHolder)holder).itemRoutes.setBackgroundDrawable(setBackgroundState(showIndex));
            }

        }

        int dnsStatusCode = data.getDNSStatusCode();
        data.getCDNStatusCode();
        ((RouteViewHolder)holder).itemRoutes.setEnabled(false);
        ((RouteViewHolder)holder).itemRoutes.setOnClickListener(null);
        // In debug builds every route row, row 0 included, shows diagnostics on click; the switch
        // listener below replaces this one on eligible rows.
        if (BaseConstants.AppInfo.IS_DEBUG_ENABLED) {
            ((RouteViewHolder)holder).itemRoutes.setEnabled(true);
            ((RouteViewHolder)holder).itemRoutes.setOnClickListener(v -> {
                DebugUtil.showDebugToast(
                        "cdn = " + data.getCdn() + "\n" +
                                "mIsCDNUsable = " + BaseConstants.AppInfo.mIsCDNUsable + "\n" +
                                "TotalResponseTime = " + data.getTotalResponseTime() + "\n" +
                                "DNSStatusCode = " + data.getDNSStatusCode() + "\n" +
                                "DNSResponseTime = " + data.getDNSResponseTime() + "\n" +
                                "CDNStatusCode = " + data.getCDNStatusCode() + "\n" +
                                "CDNResponseTime = " + data.getCDNResponseTime() + "\n" +
                                "Url = " + data.getFoot1_url()
                );
            });
        }

        // For row 1 this overwrites the best-route caption set above when its DNS status is not
        // 200.
        if (position != 0 && (dnsStatusCode != 200)) {
            ((RouteViewHolder)holder).itemRoutesSuggest.setText(context.getString(R.string.item_routes_msgError));
            ((RouteViewHolder)holder).itemRoutesSuggest.setTextColor(mRes.getColor(R.color.item_routes_errorRoute));
        } else {
            // routes is unboxed for the comparison. A row becomes a switch target only if it is
            // not row 0, has DNS status 200 and has a route number other than UseUrl.
            if ((routes != UseUrl) && ((dnsStatusCode == 200) && position != 0)) {
                ((RouteViewHolder)holder).itemRoutes.setEnabled(true);
                ((RouteViewHolder)holder).itemRoutes.setOnClickListener(v -> {
                    //  切换线路
                    BroadcastEvent eventBean = new BroadcastEvent("EVENT_ChangeRoutes", data);
                    // The adapter only posts the chosen UrlData; the switch itself is left to
                    // whatever subscribes to this event.
                    EventBus.getDefault().post(eventBean);

                    DebugUtil.showDebugToast(
                            "cdn = " + data.getCdn() + "\n" +
                                    "mIsCDNUsable = " + BaseConstants.AppInfo.mIsCDNUsable + "\n" +
                                    "TotalResponseTime = " + data.getTotalResponseTime() + "\n" +
                                    "DNSStatusCode = " + data.getDNSStatusCode() + "\n" +
                                    "DNSResponseTime = " + data.getDNSResponseTime() + "\n" +
                                    "CDNStatusCode = " + data.getCDNStatusCode() + "\n" +
                                    "CDNResponseTime = " + data.getCDNResponseTime() + "\n" +
                                    "Url = " + data.getFoot1_url()
                    );
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // Adds one position for the evaluation row, so for example five routes give six items.
        return  IsEvaluate ? (list.size()+1) : (list.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (IsEvaluate && position == list.size()){
            return ITEM_TYPE.IsEvaluate.ordinal();
        }else{
            return ITEM_TYPE.IsRoutes.ordinal();
        }
    }

    public class RouteViewHolder extends RecyclerView.ViewHolder {
        TextView itemRoutesMistext, itemRoutes, itemRoutesSuggest;

        public RouteViewHolder(View view) {
            super(view);
            itemRoutesMistext = view.findViewById(R.id.item_routes_mistext);
            itemRoutes = view.findViewById(R.id.item_routes);
            itemRoutesSuggest = view.findViewById(R.id.item_routes_suggest);
        }
    }
    public class EavluateViewHolder extends RecyclerView.ViewHolder {
        public EavluateViewHolder(View view) {
            super(view);
        }
    }



    /**
     * The pressed state is added before the empty state set because StateListDrawable uses the
     * first matching entry, and an empty set matches every state; in the other order the pressed
     * color would never show. index %= 10 wraps larger values, so 13 becomes 3.
     */
    public StateListDrawable setBackgroundState(int index) {
        //  设置默认按钮背景端点值
        StateListDrawable listDrawable = new StateListDrawable();
        //  去除多余值(限制在 0~9 之间)
        index %= 10;
        //  设置按钮按下样式
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(pressedColors[index])));
        //  设置按钮默认样式
        listDrawable.addState(new int[]{}, new ColorDrawable(Color.parseColor(allColors[index])));
        return listDrawable;
    }

}
