/*
 * The message travels in the fragment's arguments, set by newInstance, so it survives when the
 * fragment is recreated; onCreateView reads it back into the layout's text view.
 */
package com.elvoro.epontoativo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvoro.epontoativo.R;

/**
 * Shows one message in place of a screen, e.g. while no user is configured.
 */
public class AlertFragment extends BaseFragment {

    private static final String ARG_MENSAGEM = "mensagem";

    /**
     * The framework recreates fragments through this constructor, so data must go through
     * arguments, not constructor parameters.
     */
    public AlertFragment() {
        // Required empty public constructor
    }

    public static AlertFragment newInstance(String mensagem) {
        AlertFragment fragment = new AlertFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MENSAGEM, mensagem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert, container, false);

        TextView txtMensagem = view.findViewById(R.id.alert_mensagem);
        // getArguments is null when the fragment was built with the plain constructor instead of
        // newInstance, and this line then throws.
        txtMensagem.setText(getArguments().getString(ARG_MENSAGEM));

        return view;
    }
}
