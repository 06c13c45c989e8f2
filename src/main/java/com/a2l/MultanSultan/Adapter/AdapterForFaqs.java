/*
 * Shows FAQ questions with answers that expand and collapse when the row is tapped. The open or
 * closed state lives on each FAQSModel through isCollapse and setCollapse, not in the view. A tap
 * reads that flag, fades the answer in or out over 500 ms, flips the flag and swaps the row's icon
 * between minus and plus. onBindViewHolder sets the texts, the answer and icon as the flag says,
 * and the click handler. updateData replaces the list and redraws.
 */
package com.a2l.MultanSultan.Adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a2l.MultanSultan.Models.Demo.FAQSModel;
import com.a2l.MultanSultan.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterForFaqs extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each FAQSModel carries its own collapse flag, which the click handler reads and flips.
     */
    private List<FAQSModel> list = new ArrayList<>();

    private Context context;

    public AdapterForFaqs(Context context, List<FAQSModel> list) {
        this.list = list;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_for_faq, viewGroup, false);
        return new MyCategoryViewHolder(view);
    }

    public void updateData(List<FAQSModel> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, final int position) {

        final MyCategoryViewHolder myViewHolder = (MyCategoryViewHolder) viewHolder;

        myViewHolder.title.setText(list.get(position).getQuestion());

        // The answer's visibility, alpha and the icon follow this row's flag, not what an earlier
        // row left on a recycled holder.
        myViewHolder.answer.setText((list.get(position).getAnswer()));
        myViewHolder.answer.setVisibility(list.get(position).isCollapse() ? View.GONE : View.VISIBLE);
        myViewHolder.answer.setAlpha(list.get(position).isCollapse() ? 0f : 1f);
        myViewHolder.expandableIcon.setImageResource(list.get(position).isCollapse() ? R.drawable.ic_add : R.drawable.ic_minus);

        myViewHolder.expandableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true isCollapse means the answer is hidden, so this tap expands it.
                if(list.get(position).isCollapse()) {

                    // The answer is made visible before the fade starts; otherwise a GONE view
                    // would take no space and the rise to alpha 1 would not be seen.
                    myViewHolder.answer.setVisibility(View.VISIBLE);
                    myViewHolder.answer.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            myViewHolder.answer.setVisibility(View.VISIBLE);
                        }
                    });
                    // The flag is flipped right away, not when the animation ends, so a second tap
                    // during the fade takes the opposite branch.
                    list.get(position).setCollapse(false);

                    myViewHolder.expandableIcon.setImageResource(R.drawable.ic_minus);


                } else {

                    // Collapsing fades to alpha 0 first and sets GONE only when the animation
                    // ends, so the row shrinks after the text has faded.
                    myViewHolder.answer.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            myViewHolder.answer.setVisibility(View.GONE);
                        }
                    });
                    list.get(position).setCollapse(true);

                    // The plus icon marks a collapsed row; the minus icon marks an expanded one.
                    myViewHolder.expandableIcon.setImageResource(R.drawable.ic_add);

                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the tappable root, the state icon, the question and the answer views for one row.
     */
    private class MyCategoryViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout expandableView;
        private ImageView expandableIcon;
        private TextView title, answer;

        public MyCategoryViewHolder(View itemView) {
            super(itemView);
            expandableView = itemView.findViewById(R.id.rootExpandable);
            expandableIcon = itemView.findViewById(R.id.ivIconExpanable);
            title = itemView.findViewById(R.id.tvExpandableTitle);
            answer = itemView.findViewById(R.id.tvExpandableAnswer);


        }
    }
}
