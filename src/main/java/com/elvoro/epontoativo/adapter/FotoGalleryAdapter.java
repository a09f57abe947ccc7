/*
 * Binds each AtivoFoto to a grid cell: its file is decoded into the image and its name becomes the
 * title. A tap packs the whole list and the tapped index into a bundle for FotoViewActivity. It is
 * started through the fragment, so the result goes to that fragment rather than to its activity.
 */
package com.elvoro.epontoativo.adapter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.activies.FotoViewActivity;
import com.elvoro.epontoativo.entities.AtivoFoto;

import java.io.Serializable;
import java.util.List;

/**
 * The asset's photos in the photo tab's grid; a tap opens them full screen from the tapped one.
 */
public class FotoGalleryAdapter extends RecyclerView.Adapter<FotoGalleryAdapter.ViewHolder> {

    // AtivoFotoFragment handles this request's result after a photo is deleted.
    private static final int RESULT_EXCLUSAO = 8002;

    private Fragment fragment;
    private List<AtivoFoto> galleryList;

    /**
     * The list is kept as given, not copied, so later changes to it show in getItemCount and in
     * the taps, once the adapter is notified.
     */
    public FotoGalleryAdapter(Fragment fragment, List<AtivoFoto> galleryList) {
        this.fragment = fragment;
        this.galleryList = galleryList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foto_gallery_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        AtivoFoto foto = galleryList.get(position);

        holder.titleFoto.setText(foto.getNome());
        // decodeFile gives null for a missing or unreadable file, and the cell then shows no
        // image.
        holder.imgFoto.setImageBitmap(BitmapFactory.decodeFile(foto.getArquivo()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The list is cast to Serializable, so the caller must pass an implementation that
                // is, such as ArrayList; otherwise the tap throws ClassCastException here.
                bundle.putSerializable("ativos", (Serializable) galleryList);
                // The index captured at bind time; it stays right as long as the list is rebound
                // after each change.
                bundle.putInt("position", position);

                Intent intent = new Intent(fragment.getActivity(), FotoViewActivity.class);
                intent.putExtras(bundle);
                // Calling startActivityForResult on the fragment routes the result back to this
                // fragment's onActivityResult.
                fragment.startActivityForResult(intent, RESULT_EXCLUSAO);
            }
        });
    }

    @Override
    public int getItemCount() {
        return galleryList.size();
    }

    /**
     * Looks up both views once, so rebinding a recycled cell skips findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgFoto;
        private TextView titleFoto;

        public ViewHolder(View view) {
            super(view);
            imgFoto = view.findViewById(R.id.imgFoto);
            titleFoto = view.findViewById(R.id.titleFoto);
        }
    }
}
