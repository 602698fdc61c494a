/*
 * Runs a quiz as a RecyclerView of question cards, each with four two-faced answer buttons and a
 * next button. A holder's checkAnswer marks its card answered, counts a wrong pick and flips the
 * other buttons to reveal the right one; its next handler removes the card and counts it. When
 * every question is counted, a rewarded video plays if one is loaded, and the result dialog then
 * opens from the ad's reward or close callback, or opens at once if no ad is ready. The dialog
 * scores the run and unlocks categories on a pass, and openNextScreen restarts Play or closes it.
 */
package com.bramevo.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.basel.DualButton.DualButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.bramevo.R;
import com.bramevo.model.QuizQuestion;
import com.bramevo.ui.activities.Play;

import java.util.List;

public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.QuizViewHolder>
        implements RewardedVideoAdListener {

    private List<QuizQuestion> questions;
    private Typeface typeface;
    private Context context;
    /**
     * Number of questions in the run, passed in rather than read from questions, because cards are
     * removed from that list as they are finished.
     */
    private int totalCount;
    /**
     * Wrong picks so far, at most one per card because checkAnswer ignores further taps.
     */
    private int wrongCount;
    /**
     * Cards the user has moved past with the next button; reaching totalCount ends the quiz.
     */
    private int answeredCount;
    /**
     * Set when one card remains, so binds from then on show the result icon instead of the next
     * icon.
     */
    private boolean lastQuestion;
    private String categoryId, nextCategoryId;
    private RewardedVideoAd rewardAd;
    /**
     * Choice made in the result dialog: true to retry or advance, false to leave the quiz.
     */
    private boolean openNext;
    /**
     * Set once the result dialog shows, so a video that both rewards and closes shows it once.
     */
    private boolean resultShown;
    /**
     * Frees each answer tone's player once it has played.
     */
    private final MediaPlayer.OnCompletionListener releasePlayer = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    public QuizAdapter(Context context, List<QuizQuestion> questions, String catId, String nextCatId, int totalQuestionsCount) {
        this.questions = questions;
        this.context = context;
        this.totalCount = totalQuestionsCount;
        categoryId = catId;
        nextCategoryId = nextCatId;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/cairoregular.ttf");

        rewardAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardAd.setRewardedVideoAdListener(this);
        // Starts loading a video at once, so one may be ready by the last question.
        loadAd();
    }

    /**
     * Requests a rewarded video under the ad unit id kept in the string resources.
     */
    private void loadAd() {
        rewardAd.loadAd(context.getString(R.string.vedadid),
                new AdRequest.Builder()
                        .build());
    }

    @Override
    public QuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_item, parent, false);
        return new QuizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuizViewHolder holder, int position) {
        // Each holder keeps its own answered state
        holder.setIsRecyclable(false);
        QuizQuestion question = questions.get(position);

        holder.questionId = question.getId();
        holder.correctAnswer = question.getCorrectAnswer();

        holder.questionText.setText(question.getQuestion());
        holder.answer1.setTextFirst(question.getAnswer1());
        holder.answer2.setTextFirst(question.getAnswer2());
        holder.answer3.setTextFirst(question.getAnswer3());
        holder.answer4.setTextFirst(question.getAnswer4());

        holder.answer1.setTextSecond(question.getAnswer1());
        holder.answer2.setTextSecond(question.getAnswer2());
        holder.answer3.setTextSecond(question.getAnswer3());
        holder.answer4.setTextSecond(question.getAnswer4());

        // Only the correct button's second face gets the tick and the right-answer background. A
        // value outside "1" to "4" leaves all four buttons plain.
        if (holder.correctAnswer.equals("1")) {
            holder.answer1.setDrawableEndSecond(ContextCompat.getDrawable(context, R.drawable.ic_correct));
            holder.answer1.setBackgroundResSecond(R.drawable.answer_right);
        } else if (holder.correctAnswer.equals("2")) {
            holder.answer2.setDrawableEndSecond(ContextCompat.getDrawable(context, R.drawable.ic_correct));
            holder.answer2.setBackgroundResSecond(R.drawable.answer_right);
        } else if (holder.correctAnswer.equals("3")) {
            holder.answer3.setDrawableEndSecond(ContextCompat.getDrawable(context, R.drawable.ic_correct));
            holder.answer3.setBackgroundResSecond(R.drawable.answer_right);
        } else if (holder.correctAnswer.equals("4")) {
            holder.answer4.setDrawableEndSecond(ContextCompat.getDrawable(context, R.drawable.ic_correct));
            holder.answer4.setBackgroundResSecond(R.drawable.answer_right);
        }

        // lastQuestion is shared by the whole adapter, so every bind after it turns true shows the
        // result icon.
        if (lastQuestion) {
            holder.nextButton.setImageResource(R.drawable.ic_result);
        } else {
            holder.nextButton.setImageResource(R.drawable.ic_next);
        }
    }

    @Override
    public void onViewDetachedFromWindow(QuizViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return questions != null ? questions.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Builds a non-cancelable dialog that shows right answers over total. The run fails when it
     * had one question and got it wrong, or when more than one answer was wrong. Examples: 5
     * questions with 1 wrong shows 4/5 and passes; 5 with 2 wrong shows 3/5 and fails; 1 with 1
     * wrong shows 0/1 and fails. A pass stores true under "active_" plus the current category id,
     * and again plus the next category id, in the default shared preferences.
     */
    private void showResultDialog() {
        if (resultShown) return;
        resultShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.results_dialog, null);
        builder.setView(view);
        builder.setCancelable(false);

        TextView resultSum = (TextView) view.findViewById(R.id.result_sum);
        TextView resultText = (TextView) view.findViewById(R.id.result_text);
        ImageView resultIcon = (ImageView) view.findViewById(R.id.result_icon);
        TextView nextText = (TextView) view.findViewById(R.id.result_nexttext);

        CardView next = (CardView) view.findViewById(R.id.result_next);
        CardView exit = (CardView) view.findViewById(R.id.result_exit);

        resultSum.setText((totalCount - wrongCount) + "/" + totalCount);
        if (totalCount == 1 && wrongCount == 1) {
            resultIcon.setImageResource(R.drawable.ic_result_error);
            resultText.setText("غير جيد, حاول مجددا!");
            nextText.setText("اعادة هذا الاختبار");
        } else if (totalCount > 1 && wrongCount > 1) {
            resultIcon.setImageResource(R.drawable.ic_result_error);
            resultText.setText("غير جيد, حاول مجددا!");
            nextText.setText("اعادة هذا الاختبار");
        } else {
            resultIcon.setImageResource(R.drawable.ic_result_success);
            resultText.setText("احسنت, ناجح!");
            // Set category as active
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("active_" + categoryId, true).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("active_" + nextCategoryId, true).apply();
        }

        // Both dialog buttons record the choice in openNext and then hand over to openNextScreen,
        // which reads it.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNext = true;
                openNextScreen();

            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNext = false;
                openNextScreen();
            }
        });
        builder.show();
    }

    /**
     * On retry or advance, starts Play with the CLEAR_TOP and NEW_TASK flags. A failed run reopens
     * the same category and passes the next id along again. A passed run opens the next category,
     * unless that id is "end", where it shows a message and closes Play. Leaving calls closeScreen
     * directly, and both casts need the context to be a Play instance.
     */
    public void openNextScreen() {
        if (openNext) {
            Intent intent = new Intent(context, Play.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Uses the same limits as the dialog, so a pass here matches a pass shown there.
            if ((totalCount == 1 && wrongCount == 1) || (totalCount > 1 && wrongCount > 1)) {
                // If failed, go back to this category
                intent.putExtra("cat_id", categoryId);
                intent.putExtra("next_cat_id", nextCategoryId);
                context.startActivity(intent);
            } else {
                if (nextCategoryId.equals("end")) {
                    Toast.makeText(context, "كان هذا الاختبار الاخير", Toast.LENGTH_LONG).show();
                    Play playScreen = (Play) context;
                    playScreen.closeScreen();
                } else {
                    // If correct, proceed to next category
                    intent.putExtra("cat_id", nextCategoryId);
                    // Only cat_id is sent on this path, so the new screen gets no next_cat_id
                    // extra.
                    context.startActivity(intent);
                }
            }
        } else {
            Play playScreen = (Play) context;
            playScreen.closeScreen();
        }
    }

    public class QuizViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FloatingActionButton nextButton;
        private TextView questionText;
        private LinearLayout optionsLayout;
        private DualButton answer1, answer2, answer3, answer4;
        private String questionId;
        private String correctAnswer;
        /**
         * True once any answer has been picked on this card; it gates both scoring and the next
         * button.
         */
        private boolean answered;
        private TextView statusText;

        public QuizViewHolder(View itemView) {
            super(itemView);

            optionsLayout = (LinearLayout) itemView.findViewById(R.id.options_layout);
            statusText = (TextView) itemView.findViewById(R.id.status);
            nextButton = (FloatingActionButton) itemView.findViewById(R.id.next);
            questionText = (TextView) itemView.findViewById(R.id.question);
            answer1 = (DualButton) itemView.findViewById(R.id.answer1);
            answer2 = (DualButton) itemView.findViewById(R.id.answer2);
            answer3 = (DualButton) itemView.findViewById(R.id.answer3);
            answer4 = (DualButton) itemView.findViewById(R.id.answer4);


            // Gives each revealed face 15 pixels of padding on its left and right.
            answer1.getSecondButton().setPadding(15, 0, 15, 0);
            answer2.getSecondButton().setPadding(15, 0, 15, 0);
            answer3.getSecondButton().setPadding(15, 0, 15, 0);
            answer4.getSecondButton().setPadding(15, 0, 15, 0);

            nextButton.setOnClickListener(this);

            answer1.setDualClickListener(new DualButton.DualClickListener() {
                @Override
                public void onClickFirst(Button button) {
                    checkAnswer(answer1);
                }

                // Taps on a revealed face do nothing.
                @Override
                public void onClickSecond(Button button) {

                }
            });

            answer2.setDualClickListener(new DualButton.DualClickListener() {
                @Override
                public void onClickFirst(Button button) {
                    checkAnswer(answer2);
                }

                @Override
                public void onClickSecond(Button button) {

                }
            });

            answer3.setDualClickListener(new DualButton.DualClickListener() {
                @Override
                public void onClickFirst(Button button) {
                    checkAnswer(answer3);
                }

                @Override
                public void onClickSecond(Button button) {

                }
            });

            answer4.setDualClickListener(new DualButton.DualClickListener() {
                @Override
                public void onClickFirst(Button button) {
                    checkAnswer(answer4);
                }

                @Override
                public void onClickSecond(Button button) {

                }
            });


        }

        @Override
        public void onClick(View v) {
            if (v == nextButton) {

                // Moving on needs an answer first; otherwise a message shows and no count changes.
                if (answered) {
                    answeredCount++;

                    // Checked before the removal, so the card after this one can be rebound with
                    // the result icon. Example: with 3 questions, the second press makes
                    // answeredCount 2, equal to 3 - 1, so position + 1 is rebound.
                    if (answeredCount == totalCount - 1) {
                        // We have reached the last question
                        lastQuestion = true;
                        // Notify onBindViewHolder to fix the icon
                        notifyItemChanged(getAdapterPosition() + 1);
                    }

                    // The finished card is taken out of the list, so the next question moves into
                    // this position.
                    questions.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                    notifyItemRangeChanged(getAdapterPosition(), questions.size());
                    notifyDataSetChanged();

                    // After the last card, a loaded video plays first and its callbacks open the
                    // dialog; otherwise the dialog opens now.
                    if (answeredCount == totalCount) {
                        // Show result
                        if (rewardAd.isLoaded()) {
                            rewardAd.show();
                        } else {
                            showResultDialog();
                            statusText.setText(context.getString(R.string.show_result));
                        }
                    }
                } else {
                    Toast.makeText(context, "يجب الاجابة قبل الانتقال للتالي", Toast.LENGTH_LONG).show();
                }
            }
        }

        /**
         * Walks the options in layout order and treats child i as answer i + 1, so the layout must
         * hold the four DualButtons in that order. Every button except the chosen one flips to its
         * second face, which reveals the correct answer when it was not picked. The chosen button
         * keeps its first face, while a sound and the status line report the result.
         */
        private void checkAnswer(DualButton answerButton) {
            // Later taps on the same card are ignored, so wrongCount rises at most once per
            // question.
            if (answered) return;

            answered = true;
            int count = optionsLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                DualButton v = (DualButton) optionsLayout.getChildAt(i);
                if (v != null) {
                    if (v.getId() != answerButton.getId()) {
                        v.showSecond();
                        continue;
                    }
                    // correctAnswer is a string, so the index is turned into "1" to "4" for the
                    // comparison.
                    if (correctAnswer.equals("" + (i + 1))) {
                        // User chose correct answer
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.correct);
                        mp.setOnCompletionListener(releasePlayer);
                        mp.start();

                        statusText.setText(context.getString(R.string.answer_correct));
                        statusText.setVisibility(View.VISIBLE);
                    } else { // User chose the wrong answer
                        wrongCount++;
                        statusText.setText(context.getString(R.string.answer_error));
                        statusText.setVisibility(View.VISIBLE);

                        MediaPlayer mp = MediaPlayer.create(context, R.raw.incorrect);
                        mp.setOnCompletionListener(releasePlayer);
                        mp.start();
                    }

                }
            }
        }
    }

    /**
     * The reward opens the result dialog; the close callback below opens it when no reward did.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        showResultDialog();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Retries the load after each failure, with no limit or delay.
        loadAd();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Also reached after a reward; resultShown keeps the dialog from opening twice.
        showResultDialog();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
