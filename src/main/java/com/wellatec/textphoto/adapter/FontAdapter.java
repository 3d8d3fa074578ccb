/*
 * Previews fonts in a RecyclerView. Each row shows the font's name and a sample text drawn in that
 * font, loaded from the app's assets by its path. Tapping either the row or the sample sets that
 * font path on the editor through MainActivity. Rows are always inflated from item_font.
 */
package com.wellatec.textphoto.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatec.textphoto.MainActivity;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.model.Font;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    private List<Font> list;
    private Context context;
    private int layout;

    public FontAdapter(Context context, int layout, List<Font> list) {
        this.context = context;
        this.layout = layout;
        this.list = list;
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_font, null);
        return new FontViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder viewHolder, int i) {
        final Font font = list.get(i);
        // A new Typeface is built from the asset path on every bind. A path that is not in the
        // assets makes createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), font.getPath());
        viewHolder.tvFont.setTypeface(typeface);
        viewHolder.tvName.setText(font.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)context).getFrmEditor().setStickerFont(font.getPath());
            }
        });
        // The sample text gets its own listener that does the same as the row's, so a tap on the
        // sample also selects the font.
        viewHolder.tvFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)context).getFrmEditor().setStickerFont(font.getPath());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class FontViewHolder extends RecyclerView.ViewHolder {

        TextView tvFont, tvName;

        public FontViewHolder(@NonNull View itemView) {
            super(itemView);
            tvFont = itemView.findViewById(R.id.tv_font);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
