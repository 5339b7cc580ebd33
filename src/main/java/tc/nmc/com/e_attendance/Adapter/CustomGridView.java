/*
 * Binds a list of Get_Model entries to grid cells showing roll number, name and a P or A status,
 * and lets a tap on a cell's card flip that student's status. Each tap changes the model in the
 * shared list, redraws the grid through notifyDataSetChanged, shows the student's name in a
 * Snackbar anchored on the given layout, and rewrites the present/absent totals in the
 * set_pa_count text view. The adapter reads those totals back from that view's text, so the view
 * both displays and stores the counts.
 */
package tc.nmc.com.e_attendance.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tc.nmc.com.e_attendance.Model.Get_Model;
import tc.nmc.com.e_attendance.R;

public class CustomGridView extends BaseAdapter {
    private Context mContext;
    private List<Get_Model> getData;
    LayoutInflater inflater = null;
    private LinearLayout snackbarRollno;
    TextView set_pa_count;
    /**
     * Reassigned on every getView call, so it only holds the holder of the cell being bound at
     * that moment.
     */
    ViewHolder holder;

    public CustomGridView(Context context, List<Get_Model> getData, LinearLayout snackbarRollno, TextView set_pa_count) {
        mContext = context;
        this.getData = getData;
        this.snackbarRollno = snackbarRollno;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.set_pa_count=set_pa_count;
    }
    @Override
    public int getCount() {
        return this.getData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the Get_Model at that position.
        return i;    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled cell reuses the ViewHolder stored in its tag, which skips the inflate and the
        // findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.roll_number_items, null);
            holder = new ViewHolder();

            holder.stud_roll_numbers = view.findViewById(R.id.stud_roll_number);
            holder.stud_name = view.findViewById(R.id.stud_names);
            holder.studs_status = view.findViewById(R.id.stud_status);
            holder.cardView = view.findViewById(R.id.cv_stud_data);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        holder.stud_roll_numbers.setText(getData.get(position).getRoll_numbers());
        holder.stud_name.setText(getData.get(position).getNames());
        holder.studs_status.setText(getData.get(position).getStatus());
        // Only P and A change the color, so any other status keeps whatever color the recycled
        // cell last had.
        if (holder.studs_status.getText().equals("P")) {
            holder.studs_status.setTextColor(Color.argb(255,24,204,74));
        } else if (holder.studs_status.getText().equals("A")) {
            holder.studs_status.setTextColor(Color.argb(255,255,29,32));
        }
        // A new listener replaces the old one on every bind, so a recycled card always acts on its
        // current position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = getData.get(position).getStatus();
                // Counter text has the form "P/A-<present>/<absent>"
                int absent_count=0,present_count=0;
                // The text must already match that form, or the split indexes or parseInt throw;
                // for "P/A-12/3" the pieces are "P", "A-12" and "3", which give present 12 and
                // absent 3.
                String absent_present=set_pa_count.getText().toString();
               String count_names=absent_present.split("/")[1];
               String present=count_names.split("-")[1];
               String absent=absent_present.split("/")[2];
                present_count=Integer.parseInt(present);
                absent_count=Integer.parseInt(absent);
                Get_Model get_model = getData.get(position);
                // Moving P to A turns "P/A-12/3" into "P/A-11/4", and the A branch does the
                // reverse; any other status leaves both the counts and the model unchanged.
                if (status.equals("P")) {
                    get_model.setStatus("A");
                    Snackbar.make(snackbarRollno, "Name : " + getData.get(position).getNames(), Snackbar.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    set_pa_count.setText("P/A-" + String.valueOf(present_count-1)+"/"+ String.valueOf(absent_count+1));
                } else if (status.equals("A")) {
                    get_model.setStatus("P");
                    Snackbar.make(snackbarRollno, "Name : " + getData.get(position).getNames(), Snackbar.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                   set_pa_count.setText("P/A-" + String.valueOf(present_count+1)+"/"+ String.valueOf(absent_count-1));
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView stud_roll_numbers, stud_name, studs_status;
        CardView cardView;
    }
}
