/*
 * Lists SortModel entries in ListView rows from kids_dialog_item_code, each with a name, a
 * "+"-prefixed code and a letter header. Sections are keyed by the character code of each entry's
 * upper-cased first sort letter. getView shows the header only on the first row of its section,
 * which it finds through getSectionForPosition and getPositionForSection. Rows are recycled
 * through a SortViewHolder stored as the view's tag.
 */
package app.kids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenririx.kids.R;
import com.fenririx.kids.entity.SortModel;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    public List<SortModel> sortModels = null;
    public Context context;

    public SortAdapter(Context context, List<SortModel> sortModels) {
        this.context = context;
        this.sortModels = sortModels;
    }

    @Override
    public int getCount() {
        return this.sortModels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.sortModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortViewHolder holder = null;
        final SortModel mContent = sortModels.get(position);
        // A fresh row looks its views up once and keeps them in its tag, and a recycled row reuses
        // that holder.
        if (convertView == null) {
            holder = new SortViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.kids_dialog_item_code, null);
            holder.nameText= convertView.findViewById(R.id.title);
            holder.letterText= convertView.findViewById(R.id.catalog);
            holder.codeText= convertView.findViewById(R.id.code);
            convertView.setTag(holder);
        } else {
            holder = (SortViewHolder) convertView.getTag();
        }

        // show the letter header only on the first item of each section
        int section = getSectionForPosition(position);
        // Rows with sort letters "a", "A" and "b" give sections 65, 65 and 66. The first A row is
        // position 0, so only rows 0 and 2 show a header.
        if (position == getPositionForSection(section)) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setText(mContent.getSortLetters());
        } else {
            holder.letterText.setVisibility(View.GONE);
        }

        holder.nameText.setText(this.sortModels.get(position).getEn());
        holder.codeText.setText("+"+this.sortModels.get(position).getCode());
        return convertView;
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan from the top, so it returns the first matching row and costs one pass per
        // call. It gives -1 when no row starts with that character.
        for (int i = 0; i < getCount(); i++) {
            int sortChar = sortModels.get(i).getSortLetters().toUpperCase().charAt(0);
            if (sortChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Upper-cased like the lookup above, so both sides compare the same character.
        return sortModels.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    public static final class SortViewHolder {
        public TextView letterText;
        public TextView nameText;
        public TextView codeText;
    }
}
