package com.galvivo.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalrelix.hive.R;
import com.galvivo.adapter.MyPointsAdapter;
import com.galvivo.base.BaseV4Fragment;
import com.galvivo.myinterface.RequestInterface;
import com.widget.mylistview.XListView;

public class MyPointsFragment extends BaseV4Fragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, RequestInterface{
    private MyPointsAdapter adapter;
    private XListView points_history_xlv;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mypoints, container, false);
        points_history_xlv = (XListView) view.findViewById(R.id.points_history_xlv);
        View head = View.inflate(getActivity(),R.layout.head_mypoints_fragment,null);
        points_history_xlv.addHeaderView(head);
        points_history_xlv.setOnItemClickListener(this);
        points_history_xlv.setXListViewListener(this);
        adapter = new MyPointsAdapter(getActivity());
        points_history_xlv.setAdapter(adapter);
        return view ;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void mySuccess(int code, String result, boolean resultIstrue) {

    }

    @Override
    public void myFailure(int code) {

    }
}
