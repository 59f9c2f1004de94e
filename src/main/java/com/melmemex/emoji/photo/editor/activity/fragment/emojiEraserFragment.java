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

import java.io.IOException;
import java.util.Arrays;

public class emojiEraserFragment extends Fragment {
    View view;
    int position;
    GridView hl_stickers;
    stickerItemsAdapter stickerAdapter;
    String[] emojis_1;
    String[] emojis_2;
    private EditActivity mInstance;

    public emojiEraserFragment(int position) {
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
    public emojiEraserFragment() {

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
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (stickerAdapter != null) {

                    mInstance.onClickTabEmoji(i, "assets://" + stickerAdapter.getPath() + "/" + stickerAdapter.getList().get(i));
                } else {
                    Toast.makeText(getActivity(), "Wait for emoji loading...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getStickersItems(int position) throws IOException {
        // Only positions 0 and 1 map to a folder; the string resources hold the folder names.
        switch (position) {

            case 0:
                // AssetManager.list returns the entry names in the folder; an IOException goes up
                // to onCreateView, which prints it and still returns the view.
                emojis_1 = getActivity().getAssets().list(getString(R.string.emoji_1));
                stickerAdapter.setpath(getString(R.string.emoji_1));
                stickerAdapter.addList(Arrays.asList(emojis_1));
                break;
            case 1:
                emojis_2 = getActivity().getAssets().list(getString(R.string.emoji_2));
                stickerAdapter.setpath(getString(R.string.emoji_2));
                stickerAdapter.addList(Arrays.asList(emojis_2));
                break;
        }
        hl_stickers.setAdapter(stickerAdapter);
    }
}
