/*
 * Shows each string as one row of a list, in the layout_lista_olive layout, with the string in the
 * text view and a round image picked by how the string begins.
 */
package com.WelvoVik.calcolaresaolio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdapterPerImmagini extends ArrayAdapter<String>{
    private final Context context;
    private final String[] values;
 
    public AdapterPerImmagini(Context context, String[] values) {
        super(context, R.layout.layout_lista_olive, values);
        this.context = context;
        this.values = values;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no row view is
        // reused.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.layout_lista_olive, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.nomeolivo);
        CircleImageView imageView = (CircleImageView) rowView.findViewById(R.id.imageMenu);
        textView.setText(values[position]);
        
        // Both checks are independent startsWith tests against fixed descriptions. The two
        // prefixes differ, so at most one matches, and a row matching neither keeps the image set
        // in the row layout.
        if (values[position].startsWith(" Varietà: Frantoio \n Resa: 18-22% \n Olio: olio di ottima qualità fine, sapido, fruttato ")) {
        	imageView.setImageResource(R.drawable.frantoio);
        }
        if (values[position].startsWith(" Varietà: Leccino \n Resa: 15-18% \n Olio: olio di buona qualità, dolce ma senza picchi aromatici ")) {
        	imageView.setImageResource(R.drawable.leccino);
        }
        
        return rowView;
    }
}
