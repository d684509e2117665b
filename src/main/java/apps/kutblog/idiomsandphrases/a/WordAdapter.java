/*
 * Shows idioms in a RecyclerView and narrows them with a text filter or a bookmarked-only view.
 * The adapter keeps the full list, allItems, and the shown subset, visibleItems, and builds each
 * row from visibleItems by position. Filtering builds a new list off the UI thread; publishResults
 * swaps it into visibleItems, reports FOUND or NOTFOUND and sorts by match position. Taps on a row
 * or on its bookmark button go to the Listener, which does the actual bookmark change.
 */
package apps.kutblog.idiomsandphrases.a;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import apps.kutblog.idiomsandphrases.R;
import apps.kutblog.idiomsandphrases.model.Idiom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> implements Filterable {

    //misc
    private Context context;
    /**
     * Holds the last published filter text, which highlightMatches uses to colour matches. It
     * starts empty, before any filter runs.
     */
    private String query;
    private List<Idiom> visibleItems = new ArrayList<>(); //init
    /**
     * The adapter only reads this list; every filter and bookmark pass rebuilds visibleItems from
     * it.
     */
    private List<Idiom> allItems;
    private boolean splitSearch = false;
    private boolean bookmarksOnly = false;
    /**
     * The default listener does nothing, so callbacks fired before setListener never hit a null.
     */
    private Listener listener = new Listener() {
        @Override
        public void onStatusChanged(SearchState searchState) {

        }

        @Override
        public void showDetails(Idiom item) {

        }

        @Override
        public void toggleBookmark(Idiom item) {

        }
    };

    /**
     * The full list is shown until a filter or bookmark pass narrows it.
     */
    public WordAdapter(Context context, List<Idiom> allItems) {
        this.query = "";
        this.context = context;
        this.allItems = allItems;
        visibleItems.addAll(allItems);
    }

    //holds the views of one list item
    class WordViewHolder extends RecyclerView.ViewHolder {

        TextView wordText;
        TextView meaningText;
        TextView exampleText;
        ImageButton bookmarkButton;

        WordViewHolder(View view) {
            super(view);
            wordText = view.findViewById(R.id.wordTV);
            meaningText = view.findViewById(R.id.meaningTV);
            exampleText = view.findViewById(R.id.exampleTV);
            bookmarkButton = view.findViewById(R.id.bookmarkBtn);

        }
    }

    //controller interface
    public interface Listener {

        void showDetails(Idiom item); //for item

        void onStatusChanged(SearchState searchState); //for status/state

        void toggleBookmark(Idiom item); //for bookmark

        //inner enum to keep the two states of the search results (empty or not)
        enum SearchState {NOTFOUND, FOUND}
    }

    //setter for controller
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    //adapter methods
    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(WordViewHolder holder, int position) {
        //changeable button
        if (visibleItems.get(position).isBookmarked()) {
            holder.bookmarkButton.setImageResource(R.drawable.ic_bookmark_remove);
        } else {
            holder.bookmarkButton.setImageResource(R.drawable.ic_bookmark_add);
        }

        //view data
        if (bookmarksOnly||splitSearch) {

            holder.wordText.setText(visibleItems.get(position).getWord());
        } else {
            holder.wordText.setText(highlightMatches(visibleItems.get(position).getWord()));
        }
        holder.meaningText.setText(visibleItems.get(position).getMeaning());

        // Stored examples mark line breaks as "<br>", which a TextView would show as literal text.
        holder.exampleText.setText(visibleItems.get(position).getExample().replaceAll("<br>", "\n")); //to show newline

        //click listeners
        holder.bookmarkButton.setOnClickListener(view -> {
            listener.toggleBookmark(visibleItems.get(position));

            if (visibleItems.get(position).isBookmarked()) {
                holder.bookmarkButton.setImageResource(R.drawable.ic_bookmark_remove);
            } else {
                holder.bookmarkButton.setImageResource(R.drawable.ic_bookmark_add);
            }
        });

        holder.itemView.setOnClickListener(view -> {
            listener.showDetails(visibleItems.get(position));
        });
    }

    public void setSplitSearch(boolean splitSearch) {
        this.splitSearch = splitSearch;
    }

    //different features for bookmarked items
    public void setBookmarksOnly(boolean bookmarksOnly) {
        this.bookmarksOnly = bookmarksOnly;

        // This replaces visibleItems without notifying the RecyclerView, so callers need refresh()
        // to redraw.
        filterBookmarks();
    }

    public WordViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.home_list_item_layout, viewGroup, false);

        return new WordViewHolder(view);
    }

    //highlight method
    private Spannable highlightMatches(String wordString) {
        //the query is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
        // The matcher starts on an empty string and is pointed at the word by reset below.
        Matcher matcher = pattern.matcher("");

        Spannable foundInWord = new SpannableString(wordString);

        matcher.reset(wordString);
        // Every match gets its own colour span. For example, query "on" in "on and on" colours
        // characters 0–2 and 7–9.
        while (matcher.find()) {
            foundInWord.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorHighlight)),
                    matcher.start(), matcher.end(), 0
            );
        }

        return foundInWord;
    }

    //redraw the current list
    public void refresh() {
        notifyDataSetChanged();
    }

    //refresh only the bookmarked items
    public void filterBookmarks() {
        // Rebuilding from allItems keeps its original order and picks up bookmark changes made
        // since the last pass.
        visibleItems.clear();

        for (Idiom idiom : allItems) {
            if (idiom.isBookmarked()) {
                visibleItems.add(idiom);
            }
        }
    }

    //filter for the search query
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Results are built in a new list here, on the worker thread, and replace
                // visibleItems only in publishResults, on the UI thread.
                List<Idiom> filteredItems = new ArrayList<>(); //initially have no filtered items
                // The words are compared lowercased, so the query is too.
                constraint = constraint.toString().toLowerCase(Locale.getDefault());
                //filter logic
                if (constraint.length() <= 0) {
                    filteredItems.addAll(allItems);
                } else {
                    String stopWords[] = {"a", "of", "at", "out", "in", "to", "the", "and", "with", "on", "an"};
                    List<String> keywords = new ArrayList<>();

                    // Split search drops the listed stop words. For example, "break the ice"
                    // yields the keywords "break" and "ice".
                    if (splitSearch) {
                        String input[] = constraint.toString().split(" ");

                        for (String word : input) {
                            boolean add = true;
                            for (String stopWord : stopWords) {
                                // Stop words are already lowercase, so this compares each query
                                // word with them case-insensitively.
                                if (stopWord.toLowerCase(Locale.getDefault()).equalsIgnoreCase(word)) {
                                    add = false;
                                    break;
                                }
                            }

                            if (add) {
                                keywords.add(word);
                            }
                        }
                    }

                    for (Idiom word : allItems) {
                        if (splitSearch) {
                            // The break after the first matching keyword adds each idiom at most
                            // once, however many keywords it contains.
                            for (String keyword : keywords) {

                                //a word equal to the whole query is not added in split search
                                if (!word.getWord().toLowerCase(Locale.getDefault()).equalsIgnoreCase(constraint.toString())
                                        && word.getWord().toLowerCase(Locale.getDefault()).contains(keyword)) {
                                    filteredItems.add(word);
                                    break;
                                }
                            }
                        } else if (word.getWord().toLowerCase(Locale.getDefault()).contains(constraint)) {
                            filteredItems.add(word);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredItems;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Saved here so highlightMatches in later binds uses the query these results came
                // from.
                query = constraint.toString();
                visibleItems.clear();
                visibleItems.addAll((List<Idiom>) results.values);

                // The listener learns whether the result list is empty, for example to show a
                // not-found message.
                if (visibleItems.isEmpty()) {
                    listener.onStatusChanged(Listener.SearchState.NOTFOUND);
                } else {
                    listener.onStatusChanged(Listener.SearchState.FOUND);

                    // Words are ordered by where the query first appears in them. For example,
                    // with "ice", "ice age" (index 0) comes before "break the ice" (index 10).
                    // Collections.sort is stable, so ties keep their filtered order.
                    if (query != null && !query.isEmpty()) {
                        String lowerQuery = query.toLowerCase();
                        Collections.sort(visibleItems, (o1, o2) -> Integer.compare(
                                o1.getWord().toLowerCase().indexOf(lowerQuery),
                                o2.getWord().toLowerCase().indexOf(lowerQuery))
                        );
                    }
                }

                // The whole list is redrawn because its contents and order may both have changed.
                notifyDataSetChanged();
            }
        };
    }
}
