package com.selvibex.musicgame.listeners;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.selvibex.musicgame.gameplay.LevelScreen;

import java.util.HashMap;

//click listener that reveals the correct sequence of keys one by one
public class SequenceListener extends ClickListener {
    Image playButton;
    StringBuffer playedNotes;
    StringBuffer targetNotes;
    Table buttonTable;
    Image curtainImage;
    Stage stage;
    HashMap<Character, Integer> keyToIndex;
    String[] keys; //list of all the keys in a song
    Boolean[] notePending;
    HashMap<Integer, Character> indexToKey;

    Viewport viewport;
    Image topLeftImage, topRightImage, bottomRightImage, titleImage;
    Label levelLabel;
    Image tutorialButton;
    LevelScreen level;

    //constructor
    public SequenceListener(Image playButton, StringBuffer playedNotes, StringBuffer targetNotes, Table buttonTable, Image curtainImage, Stage stage, HashMap<Character, Integer> keyToIndex, String[] keys, Boolean[] notePending, HashMap<Integer, Character> indexToKey, Viewport viewport, Image topLeftImage, Image topRightImage, Image bottomRightImage, Image titleImage, Label levelLabel, Image tutorialButton, LevelScreen level) {
        this.playButton = playButton;
        this.playedNotes = playedNotes;
        this.targetNotes = targetNotes;
        this.buttonTable = buttonTable;
        this.curtainImage = curtainImage;
        this.stage = stage;
        this.keyToIndex = keyToIndex;
        this.keys = keys;
        this.notePending = notePending;
        this.indexToKey = indexToKey;

        this.viewport = viewport;
        this.topLeftImage = topLeftImage;
        this.topRightImage = topRightImage;
        this.bottomRightImage = bottomRightImage;
        this.titleImage = titleImage;
        this.levelLabel = levelLabel;
        this.tutorialButton = tutorialButton;

        this.level = level;
    }

    /**
     * Buffers are cleared at once, but letters are added later as the sequence plays.
     */
    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        playedNotes.delete(0, playedNotes.length());//clearing buffer
        targetNotes.delete(0, targetNotes.length());//clearing buffer

        SequenceAction action = new SequenceAction();//reveal the correct sequence step by step

        //lock buttons from being pressed for the duration of the animation on the label
        action.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                buttonTable.setTouchable(Touchable.disabled);
                stage.addActor(curtainImage);
            }
        }));

        // Timing example: 5 keys give 5 reveals 0.7 s apart, so unlocking comes about 3.5 s later.
        for (int i = 0 ; i < keys.length ; ++i) {//loop thru each key, revealing it and the subsequent letter in the correct sequence with a fixed delay
            System.out.print(keyToIndex.get(keys[i].charAt(0)));//outputting the correct sequence
            // Uses only the first character of each key; a character missing from keyToIndex
            // throws on unboxing.
            final int charIndex = keyToIndex.get(keys[i].charAt(0));
            // charIndex is final so the Runnable can capture a per-iteration value.
            action.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    notePending[charIndex] = true;
                    targetNotes.append(indexToKey.get(charIndex));
                }
            }));
            action.addAction(Actions.delay(0.7F));
        }

        //turn touchable status on
        action.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                buttonTable.setTouchable(Touchable.enabled);
                curtainImage.remove();
            }
        }));
        // The stage runs the action, so it keeps going even if the button is removed.
        stage.addAction(action);

        // The intro animation runs only on the first press; later presses only replay the
        // sequence.
        if (!level.ready) {
            tutorialButton.remove();//remove the tutorial button once the play button was pressed

            // Example: in a 1000x600 world the button moves to (50, 12) over 0.2 s.
            playButton.addAction(Actions.parallel(Actions.moveTo(viewport.getWorldWidth() * 0.05F, viewport.getWorldHeight() * 0.02F, 0.2F), Actions.run(new Runnable() {
                //make all elements of the gameplay appear in a short animation
                @Override
                public void run() {
                    // Both sides use world width, so the button stays square: 170x170 when the
                    // width is 1000.
                    playButton.setSize(viewport.getWorldWidth() * 0.17F, viewport.getWorldWidth() * 0.17F);
                    topLeftImage.addAction(Actions.fadeIn(0.3F));
                    topRightImage.addAction(Actions.fadeIn(0.3F));
                    bottomRightImage.addAction(Actions.fadeIn(0.3F));
                    titleImage.addAction(Actions.fadeIn(0.3F));
                    levelLabel.addAction(Actions.fadeIn(0.3F));
                    // titleImage only fades in; it gets no move here.
                    topLeftImage.addAction(Actions.moveTo(viewport.getWorldWidth() * 0.05F, viewport.getWorldHeight() * 0.8F, 0.3F));
                    topRightImage.addAction(Actions.moveTo(viewport.getWorldWidth() * 0.78F, viewport.getWorldHeight() * 0.8F, 0.3F));
                    bottomRightImage.addAction(Actions.moveTo(viewport.getWorldWidth() * 0.78F, viewport.getWorldHeight() * 0.02F, 0.3F));
                    // Set inside the callback, so ready stays false until the action runs.
                    level.ready = true;
                    level.listened = true;
                }
            })));
            buttonTable.addAction(Actions.fadeIn(0.5F));
        }
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        playButton.addAction(Actions.color(Color.GRAY));
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        playButton.addAction(Actions.color(Color.WHITE));
        super.touchUp(event, x, y, pointer, button);
    }
}
