/*
 * On each resume, reloads every stored Ativo through AtivoModel and sets a fresh adapter on the
 * grid, so changes made elsewhere show when the screen returns. The click listener indexes the
 * loaded list kept in a field, so that list must match the adapter's contents. Each cell shows the
 * thumbnail or a placeholder, the asset's fields, its sync state and any sync error.
 */
package com.elvoro.epontoativo.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.activies.AtivoActivity;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.model.AtivoModel;

import java.util.List;

/**
 * The assets stored on the device, in a grid; a tap opens the asset.
 */
public class AtivoListFragment extends BaseFragment {
    /**
     * Shared with the adapter: the click listener reads the same positions the grid shows.
     */
    private List<Ativo> listAtivo;
    private GridView gridView;

    public AtivoListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ativo_list, container, false);

        gridView = view.findViewById(R.id.meusAtivosGridView);
        // The empty view shows in place of the grid whenever the adapter has no items.
        gridView.setEmptyView(view.findViewById(R.id.emptyElement));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), AtivoActivity.class);
                // putExtra only accepts the asset as Serializable or Parcelable, so Ativo must be
                // one of them.
                intent.putExtra("result_data", listAtivo.get(position));
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAdapter();
    }

    /**
     * Reloads the list from storage; before the view exists there is nothing to show yet, and
     * onResume loads it then.
     */
    public void updateAdapter() {
        if (gridView == null || getActivity() == null) return;

        // A new list on each call, replacing the one the click listener reads.
        listAtivo = new AtivoModel(getActivity().getApplicationContext()).GetList();
        // The previous adapter is replaced as a whole rather than notified of changes.
        gridView.setAdapter(new AtivoAdapter(getActivity(), listAtivo));
    }

    /**
     * Static, so it keeps no reference to the fragment.
     */
    private static class AtivoAdapter extends ArrayAdapter<Ativo> {

        AtivoAdapter(Context context, List<Ativo> ativos) {
            super(context, R.layout.grid_item_layout, ativos);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View row = convertView;
            // convertView is a recycled row of the same layout; a new row is inflated only when
            // none is given.
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_layout, parent, false);
            }

            Ativo ativo = getItem(position);

            ImageView imagem = row.findViewById(R.id.imageItemAtivo);
            // decodeFile gives null when the thumbnail file is missing or unreadable.
            Bitmap thumbnail = BitmapFactory.decodeFile(ativo.getThumbnail());
            if (thumbnail != null) {
                imagem.setImageBitmap(thumbnail);
            } else {
                // Setting the placeholder also clears the bitmap left in a recycled row by its
                // previous asset.
                imagem.setImageResource(R.drawable.img_placeholder);
            }

            ((TextView) row.findViewById(R.id.itemEquipamento)).setText(ativo.getNome());
            ((TextView) row.findViewById(R.id.itemMarca)).setText(ativo.getMarca());
            ((TextView) row.findViewById(R.id.itemModelo)).setText(ativo.getModelo());
            ((TextView) row.findViewById(R.id.itemPlaca)).setText(ativo.getPlaca());
            ((TextView) row.findViewById(R.id.itemSerie)).setText(ativo.getSerie());
            ((TextView) row.findViewById(R.id.itemSincronizado)).setText(ativo.isSincronizar() ? "Pendente de envio" : "Sincronizado");

            TextView erro = row.findViewById(R.id.itemErroSincronizacao);
            erro.setText(ativo.getErroSincronizacao());
            // Visibility is set both ways because the row may be recycled from an asset that
            // showed an error.
            erro.setVisibility(TextUtils.isEmpty(ativo.getErroSincronizacao()) ? View.GONE : View.VISIBLE);

            return row;
        }
    }
}
