// Stand-in for changeloglib ChangeLogRecyclerView (not served): lists the app's own res/raw/changelog.xml,
// one row per <changelogversion versionName="..."> and one per <changelogtext> under it.
package it.gmariotti.changelibs.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChangeLogRecyclerView extends RecyclerView {

    /**
     * attrs reach only RecyclerView. The library also reads from them which raw file and row
     * layouts to use, while this stub always reads raw/changelog into plain TextView rows.
     */
    public ChangeLogRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Rows(read(context)));
    }

    private static List<String> read(Context context) {
        List<String> rows = new ArrayList<>();
        int id = context.getResources().getIdentifier("changelog", "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("changelogversion")) {
                    rows.add(parser.getAttributeValue(null, "versionName"));
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("changelogtext")) {
                    rows.add("• " + parser.nextText().trim());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("Unreadable res/raw/changelog.xml", e);
        }
        return rows;
    }

    private static final class Rows extends Adapter<ViewHolder> {

        private final List<String> rows;

        Rows(List<String> rows) {
            this.rows = rows;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setPadding(16, 8, 16, 8);
            return new ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }
    }
}
