/*
 * Shows olive variety rows and narrows them by a case-insensitive substring match on the variety
 * name. The constructor keeps a private snapshot of the full list, and each filter pass starts
 * from that snapshot, so widening a search brings back rows an earlier search hid. publishResults
 * stores the matches in the list that getView reads and rebuilds the adapter's own contents to
 * match. Android's Filter runs performFiltering on a worker thread and publishResults on the UI
 * thread.
 */
package com.WelvoVik.calcolaresaolio;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProvaAdapterVarieta extends ArrayAdapter<Resaoliveoliodata> implements Filterable {
    /**
     * Created on first use and then reused.
     */
    private ModelFilter filter;

    /**
     * Separate copy of the constructor list; clear() and add() on the adapter do not change it.
     */
    private List<Resaoliveoliodata> allModelItemsArray;
    /**
     * The list getView indexes; every publishResults call replaces it.
     */
    private List<Resaoliveoliodata> filteredModelItemsArray;

    public ProvaAdapterVarieta(Activity context, List<Resaoliveoliodata> list) {
        super(context, R.layout.prova_varieta_riga_lista, list);
        this.allModelItemsArray = new ArrayList<Resaoliveoliodata>();
        this.allModelItemsArray.addAll(list);
        this.filteredModelItemsArray = new ArrayList<Resaoliveoliodata>();
        this.filteredModelItemsArray.addAll(allModelItemsArray);
        getFilter();
    }



    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ModelFilter();
        }
        return filter;
    }

    private class ModelFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // For example, the constraint "CORA" becomes "cora" and matches a name "Coratina",
            // because the name is lowercased too.
            String filterString = constraint.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            // An empty constraint yields the whole snapshot, so clearing the search text restores
            // every row.
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<Resaoliveoliodata> filteredItems = new ArrayList<Resaoliveoliodata>();

                for (int i = 0, l = allModelItemsArray.size(); i < l; i++) {
                    Resaoliveoliodata m = allModelItemsArray.get(i);
                    if (m.getNomeolivo().toLowerCase().contains(filterString))
                        filteredItems.add(m);
                }
                filterResults.count = filteredItems.size();
                filterResults.values = filteredItems;
            } else {
                synchronized (this) {
                    filterResults.values = allModelItemsArray;
                    filterResults.count = allModelItemsArray.size();
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both branches of performFiltering produce an ArrayList, so this cast holds.
            filteredModelItemsArray = (ArrayList<Resaoliveoliodata>) results.values;
            notifyDataSetChanged();
            // Rebuilds the adapter's own list so that its count matches filteredModelItemsArray,
            // which getView indexes by position.
            clear();
            for (int i = 0, l = filteredModelItemsArray.size(); i < l; i++)
                add(filteredModelItemsArray.get(i));
            notifyDataSetInvalidated();
        }
    }











    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // A new row is inflated on every call and convertView is not reused; with a null parent,
        // the row's root layout parameters are not taken from the list.
        View view = inflater.inflate(R.layout.layout_lista_olive, null);

        TextView nomeOlivo = (TextView) view.findViewById(R.id.nomeolivo);
        TextView resa = (TextView) view.findViewById(R.id.resaolivo);
        TextView qualitaolio = (TextView) view.findViewById(R.id.qualitaolio);
        CircleImageView imageView = (CircleImageView) view.findViewById(R.id.imageMenu);

        Resaoliveoliodata c = filteredModelItemsArray.get(position);
        imageView.setImageResource(c.getImageId());
        nomeOlivo.setText(c.getNomeolivo());
        // getResa returns the resavarieta field.
        resa.setText(c.getResa());
        qualitaolio.setText(c.getQualitaolio());


        return view;
    }
}
