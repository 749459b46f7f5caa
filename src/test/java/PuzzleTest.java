/*
 * Drives a fresh game before each test and plays it through the arrow keys and fire. Tests write
 * tile kinds straight into the board so that each pair, path and score is known in advance. The
 * cursor position is tracked on the test side, so every move must go through pick().
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;

/**
 * The board: pairs, paths, levels, time, and the in-game menu.
 */
public class PuzzleTest extends Phone {
    /**
     * A kind outside 0 to 23, so it matches neither the kinds a new board deals nor the 7 and 8
     * the tests place.
     */
    private static final int BLOCK = 100;
    private PuzzleScreen puzzle;
    /**
     * The test's copy of the board cursor. Only pick() moves it, one key press per cell, and
     * startGame sets it to (6, 6), where the test expects a new game to place the cursor.
     */
    private int cursorX;
    private int cursorY;

    @Before
    public void startGame() {
        newGame();
        puzzle = GameCanvas.puzzleScreen;
        cursorX = 6;
        cursorY = 6;
    }

    @Test
    public void newGameRemovesAJoinedPairAndScoresItsDistance() {
        assertSame(GameCanvas.puzzleScreen, GameCanvas.currentScreen);
        // Copying the kind makes two side-by-side tiles a pair one cell apart, so the score
        // becomes 1.
        puzzle.grid[6][7] = puzzle.grid[6][6];
        pick(6, 6);
        pick(6, 7);
        assertEquals(-1, puzzle.grid[6][6]);
        assertEquals(-1, puzzle.grid[6][7]);
        assertEquals(1, puzzle.score);
    }

    @Test
    public void boardHasAnEmptyRingAndEveryKindInPairs() {
        int[] counts = new int[24];
        for (int i = 0; i < 12; i++) {
            for (int j = 0; j < 12; j++) {
                // The outer rows and columns 0 and 11 must be empty, which leaves 10 by 10, or
                // 100, tiles inside.
                boolean ring = i == 0 || j == 0 || i == 11 || j == 11;
                if (ring) {
                    assertEquals(-1, puzzle.grid[i][j]);
                } else {
                    counts[puzzle.grid[i][j]]++;
                }
            }
        }
        for (int kind = 0; kind < 24; kind++) {
            // Every kind must appear an even number of times so that every tile can be paired.
            assertEquals("kind " + kind, 0, counts[kind] % 2);
        }
    }

    @Test
    public void pathsTakeAtMostTwoTurnsThroughEmptyCellsOrTheRing() {
        // With every other tile blocked, the only open cells are the ones that pair() empties.
        blockBoard();
        // (2,5) to (5,5) along a straight row with both cells between them emptied adds the
        // distance of 3.
        pair(2, 5, 5, 5, 3, 5, 4, 5);
        assertEquals("straight", 3, puzzle.score);
        pair(2, 7, 4, 9, 3, 7, 3, 8, 3, 9);
        assertEquals("two turns", 3 + 4, puzzle.score);
        // Column 1 is blocked between rows 2 and 10, so the path runs out through the empty ring
        // at x 0. It takes ten steps, yet the score grows by 8, the cells' distance apart.
        pair(1, 2, 1, 10);
        assertEquals("round the ring", 3 + 4 + 8, puzzle.score);

        // (6,2) to (6,3) to (7,3) to (7,4) to (8,4) turns three times, and (6,2) has no other
        // empty neighbour, so the tile stays.
        pair(6, 2, 8, 4, 6, 3, 7, 3, 7, 4);
        assertEquals("three turns", 7, puzzle.grid[6][2]);
        // (8,6) still holds BLOCK, so the row path from (6,6) to (9,6) is cut.
        pair(6, 6, 9, 6, 7, 6);
        assertEquals("blocked", 7, puzzle.grid[6][6]);
        puzzle.grid[10][10] = 8;
        pick(10, 9);
        pick(10, 10);
        assertEquals("different kinds", BLOCK, puzzle.grid[10][9]);
        // The three joined pairs scored 3 + 4 + 8 = 15, and the failed picks added nothing.
        assertEquals(15, puzzle.score);
    }

    @Test
    public void clearingTheFiftiethPairStartsTheNextLevelKeepingTheScore() {
        for (int i = 0; i < 50; i++) {
            // Each pass refills two adjacent cells with the same kind, worth 1 point. Fifty passes
            // clear as many pairs as the 100 interior tiles hold, which ends level 0.
            puzzle.grid[6][6] = puzzle.grid[6][7] = 5;
            pick(6, 6);
            pick(6, 7);
        }
        assertEquals(1, puzzle.level);
        assertEquals(50, puzzle.score);
        // Non-negative kinds at the centre and at a corner show that a new board was dealt.
        assertTrue(puzzle.grid[6][6] >= 0 && puzzle.grid[1][1] >= 0);
    }

    @Test
    public void timeUpShowsTheImageAndOkOffersTheScore() throws Exception {
        // Row-major index of the middle pixel, row h/2 times width plus w/2. On a 240 by 320
        // screen that is 160 * 240 + 120 = 38520.
        int centre = GameCanvas.screenHeight / 2 * GameCanvas.screenWidth + GameCanvas.screenWidth / 2;
        puzzle.startLevel(25);
        press(FIRE);
        assertNotEquals("level 25 has time", 0xC81E1E, frame(puzzle)[centre] & 0xFFFFFF);
        puzzle.score = 100000;
        // deadline is private, so reflection sets it to 0 and the next update finds the time gone.
        Field deadline = PuzzleScreen.class.getDeclaredField("deadline");
        deadline.setAccessible(true);
        deadline.setLong(puzzle, 0);
        press(FIRE);
        assertEquals(0xC81E1E, frame(puzzle)[centre] & 0xFFFFFF);
        press(LEFT_SOFT);
        assertSame(GameCanvas.pointsScreen, GameCanvas.currentScreen);
        // A score of 100000 must be stored among the five saved in EggHS once OK is pressed.
        assertTrue(IntStream.of(table()).anyMatch(score -> score == 100000));
    }

    @Test
    public void resumeMenuContinuesShufflesAndEndsTheGame() throws IOException {
        puzzle.score = 257;
        // The left soft key opens the in-game menu on menuScreen, and its first item continues the
        // game.
        press(LEFT_SOFT);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
        press(FIRE);
        assertSame("continue", puzzle, GameCanvas.currentScreen);

        int[] kinds = kinds();
        press(LEFT_SOFT);
        press(DOWN);
        press(FIRE);
        assertSame(puzzle, GameCanvas.currentScreen);
        // Shuffling costs a tenth of the score in whole points: 257 - 25 = 232.
        assertEquals("a tenth off", 232, puzzle.score);
        // Equal counts per kind show that the shuffle only moves tiles.
        assertArrayEquals(kinds, kinds());

        puzzle.score = 200000;
        endGame();
        assertSame(GameCanvas.pointsScreen, GameCanvas.currentScreen);
        assertTrue(IntStream.of(table()).anyMatch(score -> score == 200000));

        // A zero score goes back to the main menu and skips the table.
        puzzle.score = 0;
        endGame();
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
        press(DOWN);
        press(FIRE);
        assertSame("main menu: high scores", GameCanvas.pointsScreen, GameCanvas.currentScreen);
    }

    /**
     * Opens the in-game menu from the board and picks its third item, which ends the game.
     */
    private void endGame() {
        GameCanvas.puzzleScreen.show();
        press(LEFT_SOFT);
        press(DOWN);
        press(DOWN);
        press(FIRE);
    }

    /**
     * Indexes by kind, so every interior cell must hold a tile from 0 to 23. That holds on the
     * untouched board of this test.
     */
    private int[] kinds() {
        int[] counts = new int[24];
        for (int i = 1; i < 11; i++) {
            for (int j = 1; j < 11; j++) {
                counts[puzzle.grid[i][j]]++;
            }
        }
        return counts;
    }

    /** Every interior cell holds a tile that matches nothing the test places. */
    private void blockBoard() {
        for (int i = 1; i < 11; i++) {
            for (int j = 1; j < 11; j++) {
                puzzle.grid[i][j] = BLOCK;
            }
        }
    }

    /** Places a pair of kind 7 at the first two cells, empties the others, and picks the pair. */
    private void pair(int... cells) {
        // Cells after the first four are emptied to open the intended path.
        puzzle.grid[cells[0]][cells[1]] = puzzle.grid[cells[2]][cells[3]] = 7;
        for (int k = 4; k < cells.length; k += 2) {
            puzzle.grid[cells[k]][cells[k + 1]] = -1;
        }
        pick(cells[0], cells[1]);
        pick(cells[2], cells[3]);
    }

    /** Walks the cursor there with the arrow keys and presses fire. */
    private void pick(int x, int y) {
        // Moves along x first, then y, and keeps cursorX and cursorY in step with each key.
        for (; cursorX < x; cursorX++) press(RIGHT);
        for (; cursorX > x; cursorX--) press(LEFT);
        for (; cursorY < y; cursorY++) press(DOWN);
        for (; cursorY > y; cursorY--) press(UP);
        press(FIRE);
    }
}
