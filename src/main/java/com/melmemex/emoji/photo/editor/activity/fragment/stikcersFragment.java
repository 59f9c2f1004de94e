package com.melmemex.emoji.photo.editor.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.melmemex.emoji.photo.editor.R;
import com.melmemex.emoji.photo.editor.activity.EditActivity;
import com.melmemex.emoji.photo.editor.adapter.stickerItemsAdapter;
import com.melmemex.emoji.photo.editor.utils.JSONResponse;

import java.io.IOException;
import java.util.Arrays;

public class stikcersFragment extends Fragment {
    View view;
    int position;
    GridView hl_stickers;
    stickerItemsAdapter stickerAdapter;
    /**
     * Each array holds one folder's names, and only the array that matches position is filled.
     */
    String[] stickers_1;
    String[] stickers_2;
    String[] stickers_3;
    String[] stickers_4;
    String[] stickers_5;
    String[] stickers_6;
    String[] stickers_7;
    String[] stickers_8;
    String[] stickers_9;
    private EditActivity mInstance;

    /**
     * The position is also kept in the arguments, so a fragment recreated by the system shows the
     * same folder.
     */
    public stikcersFragment(int position) {
        this.position = position;
        // Kept in the arguments too, so a fragment that the system recreates shows the same folder.
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    /**
     * Used by the framework when it recreates the fragment; position then comes only from the
     * arguments.
     */
    public stikcersFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_stickers, container, false);
        try {
            init();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails for any other host, so this fragment must be hosted by EditActivity.
        mInstance = (EditActivity) getActivity();
    }

    private void init() throws IOException {
        hl_stickers = (GridView) view.findViewById(R.id.hl_stickers);
        stickerAdapter = new stickerItemsAdapter(getActivity());
        getStickersItems(position);
        // mInstance was set in onAttach, which the fragment lifecycle runs before onCreateView.
        mInstance.viewPager.setVisibility(View.VISIBLE);
        hl_stickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (stickerAdapter != null) {
                    mInstance.AddClipArt(JSONResponse.getDefaultClipArt("assets://" + stickerAdapter.getPath() + "/" + stickerAdapter.getList().get(position)));

                } else {
                    Toast.makeText(getActivity(), "Wait for stickers loading...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getStickersItems(int position) throws IOException {
        // Positions 0 to 8 map in order to the string resources sticker_1 to sticker_9, each
        // naming an asset folder; for example, position 3 reads the folder named by sticker_4.
        switch (position) {

            case 0:

                // AssetManager.list returns the entry names in the folder; an IOException goes up
                // to onCreateView, which prints it and still returns the view.
                stickers_1 = getActivity().getAssets().list(getString(R.string.sticker_1));

                stickerAdapter.setpath(getString(R.string.sticker_1));
                // addList replaces any names the adapter held before, so only this folder's files
                // are shown.
                stickerAdapter.addList(Arrays.asList(stickers_1));
                break;
            case 1:

                stickers_2 = getActivity().getAssets().list(getString(R.string.sticker_2));

                stickerAdapter.setpath(getString(R.string.sticker_2));
                stickerAdapter.addList(Arrays.asList(stickers_2));
                break;
            case 2:

                stickers_3 = getActivity().getAssets().list(getString(R.string.sticker_3));

                stickerAdapter.setpath(getString(R.string.sticker_3));
                stickerAdapter.addList(Arrays.asList(stickers_3));
                break;
            case 3:
                stickers_4 = getActivity().getAssets().list(getString(R.string.sticker_4));
                stickerAdapter.setpath(getString(R.string.sticker_4));
                stickerAdapter.addList(Arrays.asList(stickers_4));

                break;
            case 4:

                stickers_5 = getActivity().getAssets().list(getString(R.string.sticker_5));

                stickerAdapter.setpath(getString(R.string.sticker_5));
                stickerAdapter.addList(Arrays.asList(stickers_5));
                break;
            case 5:
                stickers_6 = getActivity().getAssets().list(getString(R.string.sticker_6));
                stickerAdapter.setpath(getString(R.string.sticker_6));
                stickerAdapter.addList(Arrays.asList(stickers_6));
                break;
            case 6:
                stickers_7 = getActivity().getAssets().list(getString(R.string.sticker_7));
                stickerAdapter.setpath(getString(R.string.sticker_7));
                stickerAdapter.addList(Arrays.asList(stickers_7));
                break;
            case 7:
                stickers_8 = getActivity().getAssets().list(getString(R.string.sticker_8));
                stickerAdapter.setpath(getString(R.string.sticker_8));
                stickerAdapter.addList(Arrays.asList(stickers_8));
                break;
            case 8:
                stickers_9 = getActivity().getAssets().list(getString(R.string.sticker_9));
                stickerAdapter.setpath(getString(R.string.sticker_9));
                stickerAdapter.addList(Arrays.asList(stickers_9));
                break;
        }

        // getCount reads the adapter's list, so the adapter is attached only after a case has
        // filled it.
        hl_stickers.setAdapter(stickerAdapter);
    }
}
