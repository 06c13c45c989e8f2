/*
 * Shows child categories as a list of names with one highlighted choice. The adapter remembers the
 * TextView last highlighted. The first row bound while that is null is highlighted and reported to
 * OnClickToItem at once, so the callback must be set before layout. Clicking a row dims the
 * remembered view, highlights the clicked one and reports its position.
 */
package com.a2l.MultanSultan.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a2l.MultanSultan.Interfaces.OnClickToItem;
import com.a2l.MultanSultan.Models.ApiResponse.CategoryList.ChildData;
import com.a2l.MultanSultan.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterForYear extends RecyclerView.Adapter<AdapterForYear.MyViewHolder> {

    private Context context;
    private List<ChildData> list = new ArrayList<>();
    private OnClickToItem onClickToItem;

    /**
     * The view currently shown as selected, not an index; it is null only before the first bind.
     */
    private TextView selectedTextView;
    /**
     * The position shown as selected, or -1 before the first bind; binding colours each row from it.
     */
    private int selectedPosition = -1;

    public OnClickToItem getOnClickToItem() {
        return onClickToItem;
    }

    public void setOnClickToItem(OnClickToItem onClickToItem) {
        this.onClickToItem = onClickToItem;
    }

    public AdapterForYear(Context context, List<ChildData> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_for_years, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        // A recycled row is dark only at the selected position, and then it is the selected view.
        myViewHolder.yearName.setTextColor(context.getResources().getColor(position == selectedPosition ? R.color.blackTextColor : R.color.blackLightColor));
        if (position == selectedPosition) {
            selectedTextView = myViewHolder.yearName;
        }
        // Runs once, on the first bind, making that row the default selection and reporting it
        // straight away.
        if (selectedTextView == null) {
            myViewHolder.yearName.setTextColor(context.getResources().getColor(R.color.blackTextColor));
            selectedTextView = myViewHolder.yearName;
            selectedPosition = position;
            onClickToItem.onClickToItem(position);

        }
        myViewHolder.yearName.setText(list.get(position).getName());
        myViewHolder.yearName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dims the previous choice before highlighting the new one.
                if (selectedTextView != null) {
                    selectedTextView.setTextColor(context.getResources().getColor(R.color.blackLightColor));
                }
                myViewHolder.yearName.setTextColor(context.getResources().getColor(R.color.blackTextColor));
                selectedTextView = myViewHolder.yearName;
                selectedPosition = position;

                // Reports the position captured at bind time.
                onClickToItem.onClickToItem(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView yearName;

        public MyViewHolder(View itemView) {
            super(itemView);
            yearName = itemView.findViewById(R.id.tvYearName);
        }
    }
}
