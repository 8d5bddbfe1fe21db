/*
 * Collects a one-to-five star score and a text comment for a chat, then submits them. The rating
 * model arrives as the Serializable "rating" extra, and star taps set currentScore and repaint the
 * five star images. The publish button copies the score and trimmed comment into the model, turns
 * it into JSON with Gson, Base64-encodes it and posts it as the request's comment field. A
 * successful response from that endpoint posts a FinishEvent and closes the screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.FinishEvent;
import com.rennevan.visit.http.requestBean.ChatRatingRequestBean;
import com.rennevan.visit.http.requestBean.ChatRatingSubmitModel;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

public class ChatRatingActivity extends BaseActivity {
	EditText mEditText;
	RatingBar mRatingBar;

	/**
	 * Model from the "rating" extra; the publish handler overwrites only its score and comment, so
	 * the other fields are sent as received.
	 */
	ChatRatingSubmitModel ratingModel;

	/**
	 * Stays 0 until a star is tapped, so publishing without tapping a star sends score 0.
	 */
	private int currentScore;

	ImageView star1, star2, star3, star4, star5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chat_rating, "评价");
		ratingModel = (ChatRatingSubmitModel) getIntent().getSerializableExtra("rating");
		mEditText = (EditText) findViewById(R.id.comment_et);
		mRatingBar = (RatingBar) findViewById(R.id.ratingbar);

		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("发表");
		title_right_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each tap rebuilds the payload from the current values, so a second tap resends
				// the latest score and text.
				ratingModel.score = currentScore;
				ratingModel.comment = mEditText.getText().toString().trim();
				Gson gson = new Gson();
				String jsonStr = gson.toJson(ratingModel);
				// The whole JSON is sent as one Base64 string; Base64.DEFAULT inserts line breaks
				// and a trailing newline, and getBytes uses the platform default charset.
				jsonStr = Base64.encodeToString(jsonStr.getBytes(),
						Base64.DEFAULT);
				ChatRatingRequestBean requestBean = new ChatRatingRequestBean();
				requestBean.comment = jsonStr;
				mHttpExecutor.executePostRequest(
						APIProtocol.EVALUATION_ADD_URL, requestBean,
						NewBaseResponseBean.class, ChatRatingActivity.this, null);
			}
		});

		star1 = (ImageView) findViewById(R.id.star_1);
		star2 = (ImageView) findViewById(R.id.star_2);
		star3 = (ImageView) findViewById(R.id.star_3);
		star4 = (ImageView) findViewById(R.id.star_4);
		star5 = (ImageView) findViewById(R.id.star_5);

		// Star n sets currentScore to n and shows the first n stars selected and the rest normal,
		// e.g. star 3 gives score 3 with stars 1 to 3 filled; tapping a lower star after a higher
		// one unfills the higher ones.
		star1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentScore = 1;
				
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_normal);
				star3.setImageResource(R.drawable.star_normal);
				star4.setImageResource(R.drawable.star_normal);
				star5.setImageResource(R.drawable.star_normal);
			}
		});

		star2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentScore = 2;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_normal);
				star4.setImageResource(R.drawable.star_normal);
				star5.setImageResource(R.drawable.star_normal);
			}
		});

		star3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentScore = 3;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_selected);
				star4.setImageResource(R.drawable.star_normal);
				star5.setImageResource(R.drawable.star_normal);
			}
		});

		star4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentScore = 4;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_selected);
				star4.setImageResource(R.drawable.star_selected);
				star5.setImageResource(R.drawable.star_normal);
			}
		});

		star5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentScore = 5;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_selected);
				star4.setImageResource(R.drawable.star_selected);
				star5.setImageResource(R.drawable.star_selected);
			}
		});
	}

	/**
	 * Handles the response to the evaluation POST on the main thread.
	 */
	public void onEventMainThread(NewBaseResponseBean event) {
		// Drops responses posted by other classes, responses with a non-zero status, and responses
		// from other endpoints that share this response type.
		if (event != null && event.requestParams.posterClass == getClass()
				&& event.status == 0
				&& APIProtocol.EVALUATION_ADD_URL.equals(event.requestParams.url)) {
			ToastFactory.showToast(getApplicationContext(), "评价成功");
			// The FinishEvent is posted before this screen finishes, for other subscribers that
			// close along with it.
			EventBus.getDefault().post(new FinishEvent());
			finish();
		}
	}
}
