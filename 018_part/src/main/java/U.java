/*
 * Runs a one-screen grid puzzle applet in which a player walks, climbs, carries boxes and reflects
 * part of the board across a vertical line to reach an exit. start() enables key events and starts
 * a thread whose run() loop does all the work, while processEvent() only records key state in the
 * shared keys array, which the loop reads and often clears to consume a press. Each frame, elapsed
 * time is turned into fixed 10 ms update steps that load levels, apply gravity, handle input and
 * apply mirroring. The whole board is then drawn into an off-screen image and copied to the
 * applet, and the loop ends once the applet is no longer active.
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

/**
 * The applet is its own Runnable, so the game thread runs run() on this instance and shares the
 * LEVELS, counters and keys fields with processEvent() on the event thread.
 */
public class U extends Applet implements Runnable {
	// first digit: number of mirror uses, then the rows of the level; a 9 fills the rest of its row with air
	private final String[] LEVELS = {
		"0999999999990000000000000010000000000000000000000000011100000000000002000000000011111000000000301111111111111111111111111111",
		"0999999999990000000000000100000000000000000000000001010000000000000002000040001111000000000000301111111111111111111111111111",
		"1999999999990000000000000000000000000000000000000000000000000000000002000000000000055000000000301111111111100111111111111111",
		"1999999999999000000000000000000000001000003000000000000000000000120000101010101010101010101011111",
		"1999999999990000000000001000000000000000000000000000100000000050000002000000001010000000005000301111111111111111111111111111",
		"0999999999990000000000000100000000000000000000040000010000000000000002000044000001000000000000301111111111111111111111111111",
		"1999999999000000000000550000000000000000000000000055000000000000000000000000005500000000000000000000000000550000000000000002000000000055000000000000301111111111111111111111111111",
		"0999999999000000000000000100000000000000000000000000000000000000000000000000000011010000000000000000040000000001000000000002000044400000001100000000301111111111111111111111111111",
		"2999999999900000000011000000000000000000000000001110000000000000000000000000115500000000000000002000000011555000000000040301111111111111111111111111111",
		"2999999999900000000011000000000000000000000000001100500000000000000000000000110050005000000000002000000011005050500000000301111111111111111111111111111",
		"4999999999990000000000000000000000000000000000000001000010010050000002000000000100001001005000301111111111111111111111111111",
		"1999999999900000000000010000000000000000000000000071040000000000000000000000011101000000000000002000000011110000000000000301111111111111111111111111111",
		"2999000000000000040000000000000000000010000001000000000000009999999000000000000101000000000000002000000000112110000000000301111111111111111111111111111",
		"1999999999900000000000000001000000000000000000000000777100000040000000000000000177710050004000002000400000111001055000550301111111111111111111111111111",
		"1999999999999000000000001166000000000000002000000000116600000000000301111111111111111111111111111",
		"2999999999902000000000001100000000000005550555000000110010000000000777777777700011560000000000077777777770041555000000000301111111111111111111111111111",
		"1999999999900000000000005000000000000000000000001100500000000000000000000000115050000000000000002000000411555000000000000301111111111111111111111111111",
		"1999999999000000000000300000000000000000000000000010000000000000000000001000111000000000000020000000104711101600000000011100000000401555554000000011111111111111111011111111111111",
		"2999999999000000000000004000000000000000000000000000400000000000000000000000001110060000000000000000000000111006000000000002000000000011100000000000301111111111111111111111111111",
		"1999000000044400000000000000000000000001116660000000000000009999000000000000050000000000000000000000000005000000000000000000001000000000100000000030000001100011000011000000011102041111005110001110000011111111111110111111111111111111",
		"1999999999000001000000040000000000000000000100000004000000000000000000000000040100000000000030000000011001610000000000011102000010000001500000000011111111111111111111111111111111",
		"2999999999900000000000505056000000000000000000001050505606000000030000000000105056500600000011102000000010505050000000011111111111111111111111111111111",
		"1999999999990000000000000004000000000300000000000000166110000000111002000004000016610000000011101111111111111111611111111111",
		"2999999999990000000000000010000400000030000000000010001050010000011102000004011000105001000011111111111111111111111111111111",
		"2999999999990000000000100100000006040000000000001000010500600101000002000401100001050060010100301111111111111111111111111111",
		"2999999999990300000000000000000000000000111777700000000000000000000011177770000000002400000000001111111111111001111661111111",
		"1999000000000000000010000000000000000000000000000000000000000000000000000000100000000000000000400001000010000000000000000444000011111110000000000000111111000000001000000000000000000010000000101000000000000000000100000000100000000000000000000000000111000000001000001000441010111110000002000044004044161111111100301111111111111111111111111111",
		"1990000000000000000020000000000000000000100000111110100000000000000014400000000010000000000000001111100000001000000000000000000014440000100000000000000000001111110010000009000000000000000003000000000000000000001000001100000000000000000000000000110000000000000000000100000071000000000000000000111111111001110000009",
		"2900000000000300000000000000000000000000111000000000000000000000000000011000000000000000000000000000000000000000000000000000100000100000000000000000444010440000000000000000000111111111111111100000000000000000000010000000000000000000000000000000000000100000000000000000000000011100000000000000000000400050000000000000400000000050111000000000000044402000011150000000000000001111110000010000000000"
	};

	// 0: level, 1: mirror uses left, 2: result (1 solved, 2 failed), 3: mirror animation, 4: time since last turn
	private final int[] counters = new int[5];

	/**
	 * Written on the event thread and read on the game thread; the loop clears one-shot keys
	 * itself so one press acts once, and replaces the whole array when a level loads.
	 */
	private boolean[] keys = new boolean[256];

	@Override
	public final void start() {
		// No key listener is registered, so processEvent() receives key events only because they
		// are enabled here.
		enableEvents(AWTEvent.KEY_EVENT_MASK);
		// Each call starts a new game thread; run() returns on its next frame once isActive() is
		// false.
		new Thread(this).start();
	}

	@Override
	public final void run() {
		
				// The frame is 480 by 260 pixels: 30 columns of 16 pixels across, and 15 rows of
				// 16 pixels (240) plus the 20-pixel top band given by placeY for the status text.
				BufferedImage image = new BufferedImage(480, 260, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				Graphics2D screen = (Graphics2D) getGraphics();

				int y, a, b, A, B;

				BufferedImage mirrorImage = null;

				// start -----------------------------------------

				long lastTime = System.nanoTime();
				// lag starts at one full step, so the first frame runs an update that loads the
				// first level before anything is drawn.
				long lag = 10000000;
				// tiles, background tiles (x marks) and falling offsets
				int[][] tiles = new int[1][1],
						background = new int[1][1],
						fallOffsets = new int[1][1];

				// -1 in the top-left cell is the reload sentinel: the next update step sees it and
				// builds the level at counters[0]. Level values are digits, so writing -1 here
				// always means reload.
				tiles[0][0] = -1;
				// player row and column, and the column of the mirror line (-1 when it is not shown)
				int placeY = 20,
						lineMoved = 0,
						falling = 0,
						deltaX = 0,
						deltaY = 0,
						playerCol = 0,
						playerRow = 0,
						col = 0,
						direction = 0,
						lift = 0,
						rebuildPreview = 0,
						mirrorCol = -1;

				// Each pass is one frame: catch up on update steps, draw, then sleep briefly.
				for (;;) {

					long now = System.nanoTime();
					long passed = (now - lastTime);

					lastTime = now;
					lag += passed; 
					// Fixed-step update: every 10,000,000 ns (10 ms) of elapsed time runs one
					// step, so game speed does not depend on frame rate. For example, a 25 ms
					// frame runs two steps and carries 5 ms into the next frame. Several branches
					// add a step to lag to run another one at once; a break skips the rest of this
					// frame's steps but keeps the leftover lag.
					while (lag >= 10000000) {
						lag -= 10000000; //1000000000 = 1s

						// counters[4] counts milliseconds, 10 per step; it is reset on turns, on
						// level results and on loading, and gates turning and continuing after a
						// result.
						counters[4] += 10;

						// counters[3] runs the mirror animation: set to 960, it drops by 10 per
						// step, so mirroring is applied after 96 steps (about 0.96 s). The == 0
						// test works because only 960 and 0 are ever assigned.
						if (counters[3] > 0) {
							counters[3] -= 10;

							if (counters[3] == 0) {
								rebuildPreview = 0;
								// Every target column is left of the line and every source column
								// is at or right of it, so a copy never feeds a later copy in the
								// same pass.
								for (A = 0; A < tiles.length; A++) {
									for (B = 0; B < tiles[0].length; B++) {

										// For each row, the tile B places right of the mirror line
										// at column mirrorCol is copied to B places left of it
										// (mirrorCol-1-B). Only values 4 to 6 are copied. A 7 on
										// the target side blocks the copy and stays fixed in the
										// background. A copied source cell falls back to its
										// background tile.
										if (mirrorCol + B < tiles[0].length && tiles[A][mirrorCol + B] >= 4 && tiles[A][mirrorCol + B] < 7) {

											// When the target would lie left of column 0 nothing
											// is written, yet the source cell is still reset
											// below, so the piece is lost.
											if (mirrorCol - B - 1 >= 0 && mirrorCol + B < tiles[0].length) {
												if (tiles[A][mirrorCol - 1 - B] == 7) {
													tiles[A][mirrorCol - 1 - B] = background[A][mirrorCol - 1 - B] = 7;
												} else {
													tiles[A][mirrorCol - 1 - B] = tiles[A][mirrorCol + B];
												}
											}

											// Resetting to the background value turns a source
											// cell over an x mark back into 7 rather than air.
											if (tiles[A][mirrorCol + B] != 7)
												tiles[A][mirrorCol + B] = background[A][mirrorCol + B];
										}

										// The player is reflected in the same way. For example,
										// with mirrorCol = 10 and playerCol = 12 (B = 2), the player moves to
										// column 10 - 1 - 2 = 7. If the reflection lands outside
										// the board or on an x tile, the level is failed. Landing
										// on the 3 tile solves it.
										if (A == playerRow && mirrorCol + B == playerCol) {
											// A carried box is not a tile while lifted, so it is
											// not copied; it stays drawn above the player and
											// moves with them.
											playerCol = mirrorCol - 1 - B;
											if (playerCol < 0 || playerCol >= tiles[0].length) {
												counters[4] = 0;
												counters[2] = 2;
												// Column 0 keeps the later lookups of
												// tiles[playerRow][playerCol], and the drawing,
												// inside the array.
												playerCol = 0;
											}

											if (mirrorCol - 1 - B >= 0) {
												if (tiles[A][mirrorCol - 1 - B] == 7) {
													counters[4] = 0;
													counters[2] = 2;
												}
												if (tiles[A][mirrorCol - 1 - B] == 3) {
													counters[4] = 0;
													counters[2] = 1;
												}
											}
										}
									}
								}

								// A player now sharing a cell with a 1, 4 or 5, such as a box
								// copied onto them, fails the level unless a result was already
								// set above.
								if (counters[2] <= 0 && (tiles[playerRow][playerCol] == 1 || tiles[playerRow][playerCol] == 4 || tiles[playerRow][playerCol] == 5)) {
									counters[4] = 0;
									counters[2] = 2;
								}

								// Mirror mode ends and one use is spent whatever the outcome.
								mirrorCol = -1;

								counters[1]--;
							}
						} else if (tiles[0][0] == -1) {

							// The index wraps, so N past the last level goes to the first and P
							// before the first goes to the last.
							if (counters[0] >= LEVELS.length)
								counters[0] = 0;
							if (counters[0] < 0)
								counters[0] = LEVELS.length - 1;

							String level = LEVELS[counters[0]];

							background = new int[15][30];
							fallOffsets = new int[15][30];
							tiles = new int[15][30];

							// Only the first character is read, so a level grants 0 to 9 mirror
							// uses.
							counters[1] = Integer.valueOf(level.substring(0, 1));

							// pos advances only for digits actually read, so a row that meets a 9
							// consumes just that one character.
							int pos = 1;
							for (A = 0; A < tiles.length; A++) {
								// Columns 0 and 29 are set to walls; the string fills only columns
								// 1 to 28.
								tiles[A][0] = 1;
								tiles[A][tiles[0].length - 1] = 1;

								for (B = 0; B < tiles[0].length - 2; B++) {
									tiles[A][B + 1] = level.charAt(pos) - '0';
									pos++;

									if (tiles[A][B + 1] == 2) {
										playerCol = B + 1;
										playerRow = A;
										// The start cell becomes air because the player is tracked
										// by playerRow and playerCol, not stored in tiles; if a
										// level held several 2s, the last one read would win.
										tiles[A][B + 1] = 0;
									}

									if (tiles[A][B + 1] == 9) {
										for (a = 0; a < tiles[0].length - 2; a++) {
											tiles[A][a + 1] = 0;
										}
										break;
									}

									if (tiles[A][B + 1] == 7) {
										// Cells fall back to their background value when a box
										// leaves or is picked up, so recording 7 here keeps the x
										// mark.
										background[A][B + 1] = 7;	
									}

								}
							}

							// All per-level state is cleared so a carried box, a running animation
							// or a previous result does not carry over.
							counters[4] = counters[3] = counters[2] = direction = falling = deltaY = deltaX = lift = rebuildPreview = 0;
							mirrorCol = -1;
							// A fresh array drops keys still held, so the key that continued or
							// restarted does not also act in the new level.
							keys = new boolean[256];

						} else {

							// Branch priority: level keys, then the result screen, then mirror
							// mode, then idle play, then falling, then the move animation; only
							// one runs per step.
							if (keys[KeyEvent.VK_N] || keys[KeyEvent.VK_P] || keys[KeyEvent.VK_R]) {
								if (keys[KeyEvent.VK_N]) ++counters[0];
								if (keys[KeyEvent.VK_P]) --counters[0];
								tiles[0][0] = -1;
								// The extra step makes the reload happen in this same frame,
								// before drawing.
								lag += 10000000;
							} else if (counters[2] >= 1 && (counters[4] >= 256)) {
								boolean anyKey =false;
								for (a = 0; a < keys.length; a++) {
									if(keys[a])anyKey=true;
								}
								
								if (anyKey) {
									tiles[0][0] = -1;
									
									if (counters[2] == 1) {
										// Only a solved level advances; a failed one reloads the
										// same index.
										counters[0]++;
									}
									lag += 10000000;
								}
								
							} else if (counters[2] >= 1 && (counters[4] < 256)) {
								// short pause before a key continues
								break;
							} else if (mirrorCol >= 0 && counters[3] <= 0) {

								if (keys[KeyEvent.VK_ESCAPE] || keys[KeyEvent.VK_CONTROL]) {
									keys[KeyEvent.VK_CONTROL] = false;
									keys[KeyEvent.VK_ESCAPE] = false;
									mirrorCol = -1;
								}

								if (keys[KeyEvent.VK_SHIFT] || keys[KeyEvent.VK_SPACE]) {
									if (counters[1] > 0) {
										keys[KeyEvent.VK_SHIFT] = false;
										keys[KeyEvent.VK_SPACE] = false;

										// A nonzero counters[3] sends the following steps into the
										// animation branch above, which ignores all input until
										// the mirror is applied.
										counters[3] = 960;
									}
								}

								if (keys[KeyEvent.VK_LEFT]) {
									// Clearing the key makes each press move the line by one
									// column.
									keys[KeyEvent.VK_LEFT] = false;
									// The line is kept between column 1 and column 28. This keeps
									// mirrorCol-1 and mirrorCol+B from indexing the outer walls in a way that
									// breaks the copy loop.
									if (mirrorCol > 1) {
										mirrorCol--;
										lineMoved = 1;
									}
								}

								if (keys[KeyEvent.VK_RIGHT]) {
									keys[KeyEvent.VK_RIGHT] = false;
									if (mirrorCol < tiles[0].length - 2) {
										mirrorCol++;
										lineMoved = 1;
									}
								}
								if(mirrorCol>=0 && lineMoved!=0){
										
										lineMoved = 0;
										// rebuildPreview asks the renderer to rebuild the mirrored preview
										// image for the new line position.
										rebuildPreview=1;
									}

							} else if (deltaY == 0 && deltaX == 0 && falling == 0) {

								// This scans each column from the bottom up. B and a count the
								// empty cells below the current cell, a counts the exit (3) too,
								// and a solid 1 or 5 resets the count. A box (4) then falls by B,
								// the player by a.
								// fallOffsets stores 16 pixels per fallen row, which the falling animation
								// counts back down.
								for (A = 0; A < tiles[0].length; A++) {
									a = B = 0;

									for (b = tiles.length - 1; b >= 0; b--) {

										if (tiles[b][A] == 1 || tiles[b][A] == 5) {
											B = a = 0;
										}

										// The player's own cell is not counted as empty, so a box
										// above a standing player stops on top of them.
										if ((tiles[b][A] == 0 || tiles[b][A] > 5) && !(playerCol == A && playerRow == b)) {
											B++;
											a++;
										}

										if (tiles[b][A] == 3)
											a++;

										if (A == playerCol && b == playerRow - lift && lift > 0) {// the carried box does not fall
											B = a = 0;
										}

										// A box moves only when B > 0; the player moves when a >
										// 0, which may include an exit cell below.
										if (tiles[b][A] == 4 && B > 0 || A == playerCol && b == playerRow && a > 0) {

											if (A == playerCol && b == playerRow) {
												// B takes the player's distance so any box stacked
												// above the carried one falls by the same number of
												// rows and the stack stays together.
												B = a;
												// The player's row changes here, so the carried box
												// check further up the same column, at playerRow - lift,
												// uses the new row.
												playerRow += B;
											} else {
												// The scan runs bottom-up and row b + B has already
												// been passed, so a moved box is not moved again in
												// this scan.
												tiles[b + B][A] = tiles[b][A];
												tiles[b][A] = background[b][A];
											}

											// The offset is stored at the landing cell and
											// subtracted when drawing, so the piece first appears
											// at its old height; a fall of 3 rows stores 48 and
											// takes 48 steps (0.48 s).
											fallOffsets[b + B][A] = B * 16;

											falling = 1;

											// This holds right after the player has dropped, since
											// playerRow - B is then the old row; lowering b by
											// lift skips the carried box's row so the scan resumes
											// above it.
											if (A == playerCol && b == playerRow - B) {
												b -= lift;
											}
										}
									}
								}

								// Input is read only when nothing fell, so the player cannot act
								// while anything is still dropping.
								if (falling == 0) {
									a = 0;

									// Both keys are cleared so the same press does not at once
									// confirm the mirror in the mirror-mode branch.
									if ((keys[KeyEvent.VK_SHIFT] || keys[KeyEvent.VK_SPACE]) && counters[1] > 0) {
										keys[KeyEvent.VK_SHIFT] = false;
										keys[KeyEvent.VK_SPACE] = false;

										if (mirrorCol < 0) {
											// The line starts in the middle, at column 15.
											mirrorCol = tiles[0].length / 2;
											counters[3] = 0;
											// The extra step enters mirror mode right away, where
											// lineMoved triggers the first preview build.
											lag += 10000000;
											lineMoved = 1;
										}
									}

									// Arrow keys are not cleared, so holding one keeps walking. A
									// press toward a new direction only turns the player (1 faces
									// left, 0 right) and resets counters[4], so a move after a
									// turn, or after loading, waits more than 200 ms.
									if (keys[KeyEvent.VK_LEFT] && counters[4] > 200) {
										a = -1;

										if (direction == 0) {
											direction = 1;
											counters[4] = 0;
											break;
										} else
											direction = 1;
									}
									if (keys[KeyEvent.VK_RIGHT] && counters[4] > 200) {
										a = 1;

										if (direction == 1) {
											direction = 0;
											counters[4] = 0;
											break;
										} else
											direction = 0;
									}

									// drop the carried box in front of the player, or on top of the block there
									if ((keys[KeyEvent.VK_UP] || keys[KeyEvent.VK_DOWN]) && lift > 0) {
										keys[KeyEvent.VK_DOWN] = false;
										keys[KeyEvent.VK_UP] = false;

										// b is the column offset of the cell in front: +1 facing
										// right, -1 facing left.
										b = 1;
										if (direction == 1)
											b = -1;

										// playerRow - 1 is used without a bounds check here. It relies on
										// the player never standing on row 0 while carrying a box.
										if (playerCol + b >= 0 && playerCol + b < tiles[playerRow].length) {

											// The box goes into the cell in front when both it and
											// the cell above are free (0 or above 5); otherwise,
											// if only the upper cell is free, it is set on top of
											// the block there; if neither is, it stays carried.
											// Gravity drops it later as needed.
											if ((tiles[playerRow][playerCol + b] == 0 || tiles[playerRow][playerCol + b] > 5)
													&& (tiles[playerRow - 1][playerCol + b] == 0 || tiles[playerRow - 1][playerCol + b] > 5)) {
												tiles[playerRow][playerCol + b] = 4;
												lift = 0;
											} else if (tiles[playerRow - 1][playerCol + b] == 0 || tiles[playerRow - 1][playerCol + b] > 5) {
												tiles[playerRow - 1][playerCol + b] = 4;
												lift = 0;
											}

										}
										break;
									}

									// pick up the box in front of the player
									if ((keys[KeyEvent.VK_UP] || keys[KeyEvent.VK_DOWN]) && lift == 0) {
										keys[KeyEvent.VK_DOWN] = false;
										keys[KeyEvent.VK_UP] = false;

										b = 1;
										if (direction == 1)
											b = -1;
										// Pickup needs a box directly in front with a free cell or
										// the exit above it; the box then leaves tiles and exists
										// only as lift.
										if (playerCol + b >= 0 && playerCol + b < tiles[playerRow].length &&
												tiles[playerRow][playerCol + b] == 4 &&
												playerRow - 1 >= 0 &&
												(
												tiles[playerRow - 1][playerCol + b] == 0 || tiles[playerRow - 1][playerCol + b] > 5 || tiles[playerRow - 1][playerCol + b] == 3
												)) {
											lift = 1;
											tiles[playerRow][playerCol + b] = background[playerRow][playerCol + b];
										}
										break;
									}

									// When carrying, the target column at the carried box's height
									// must be free too, so the box never passes into a solid cell.
									if (a != 0 && (playerCol + a >= 0 && playerCol + a < tiles[playerRow].length)
											&& (lift == 0 || (tiles[playerRow - lift][playerCol + a] == 0 || tiles[playerRow - lift][playerCol + a] > 5 || tiles[playerRow - lift][playerCol + a] == 3))) {
										// A cell in front holding 1, 4 or 5 turns the move into a
										// climb instead of a step.
										if (tiles[playerRow][playerCol + a] != 0 && tiles[playerRow][playerCol + a] <= 5 && tiles[playerRow][playerCol + a] != 3) {
											// climb onto the block if there is room above it
											if (playerRow - 1 - lift >= 0 &&
													(tiles[playerRow - 1][playerCol + a] == 0 || tiles[playerRow - 1][playerCol + a] > 5 || tiles[playerRow - 1][playerCol + a] == 3) &&
													(lift == 0 || (tiles[playerRow - lift - 1][playerCol] == 0 || tiles[playerRow - lift - 1][playerCol] > 5 || tiles[playerRow - lift - 1][playerCol] == 3)) &&
													(lift == 0 || (tiles[playerRow - lift - 1][playerCol + a] == 0 || tiles[playerRow - lift - 1][playerCol + a] > 5 || tiles[playerRow - lift - 1][playerCol + a] == 3))) {
												// deltaX and deltaY hold the pixel offset from the
												// new cell back to the old one, counted to zero by
												// the animation branch. For a climb to the right,
												// deltaX is -16 and deltaY is 16: the player rises 4
												// pixels per step for 4 steps, then slides 1 pixel
												// per step for 16 steps.
												playerCol += a;
												playerRow--;
												deltaX = -a * 16;
												deltaY = 16;
											}
										} else {
											playerCol += a;
											deltaX = -a * 16;
											deltaY = 0;
										}
									}
								}
							} else if (falling != 0) {
								// falling is set again while any offset is still positive, so this
								// branch repeats until every fall has finished.
								falling = 0;

								for (b = tiles.length - 1; b >= 0; b--) {
									for (a = 0; a < tiles[0].length; a++) {

										if (fallOffsets[b][a] > 0) {
											fallOffsets[b][a]--;
											falling = 1;
											// A piece whose fall ends in the cell right above the
											// player fails the level.
											if (fallOffsets[b][a] == 0 && a == playerCol && b + 1 == playerRow) {
												counters[4] = 0;
												counters[2] = 2;
											}
										}

									}
								}
								if (falling == 0) {
									// Once every fall is done, boxes on the bottom row are removed
									// and a player on the bottom row fails.
									for (A = 0; A < tiles[0].length; A++) {
										if (tiles[tiles.length - 1][A] == 4) {
											tiles[tiles.length - 1][A] = 0;
										}
										if (playerRow == tiles.length - 1) {
											counters[4] = 0;
											counters[2] = 2;
										}

									}
									if (tiles[playerRow][playerCol] == 3) {
										counters[4] = 0;
										counters[2] = 1;
									}
								}
							} else {
								// The vertical offset is undone first, 4 pixels per step, then the
								// horizontal one, 1 pixel per step.
								if (deltaY > 0) {
									deltaY -= 4;
								} else if (deltaX > 0) {
									deltaX--;
								} else if (deltaX < 0) {
									deltaX++;
								} else if (deltaY < 0) {
									deltaY += 4;
								}

								if (deltaY == 0 && deltaX == 0) {
									if (tiles[playerRow][playerCol] == 3) {
										counters[4] = 0;
										counters[2] = 1;
									}
									// The extra step runs the gravity check in this frame, so
									// walking off a ledge starts the fall at once.
									lag += 10000000;
								}
							}

						}

					}

					g.setColor(Color.WHITE);

					g.fillRect(0, 0, 480, 300);

					a = playerCol * 16 + deltaX;
					// The player's position adds the move offsets and subtracts its own fall
					// offset, matching how tiles are placed below.
					b = playerRow * 16 + placeY + deltaY - fallOffsets[playerRow][playerCol];
					g.setColor(Color.BLACK);

					g.fillRect(a + 5, b + 1, 6, 11);
					g.fillRect(a + 3, b + 2, 10, 2);
					// The eye sits at x + 11 when direction is 0 and at x + 3 when it is 1.
					g.fillRect(a + 11 - direction * 8, b + 5, 2, 2);
					g.fillRect(a + 5, b + 12, 2, 5);
					g.fillRect(a + 9, b + 12, 2, 5);

					if (lift > 0) {
						// The carried box is drawn one cell above the player in the same shape as
						// a box tile.
						b -= 16;
						g.fillRect(a, b + 2, 16, 12);
						g.fillRect(a + 2, b, 12, 16);
						g.setColor(Color.WHITE);
						g.fillRect(a + 3, b + 3, 10, 10);
						g.setColor(Color.BLACK);
						g.fillRect(a + 5, b + 5, 6, 6);
					}

					for (A = 0; A < tiles.length; A++) {
						for (B = 0; B < tiles[0].length; B++) {

							g.setColor(Color.BLACK);
							a = B * 16;
							b = A * 16 + placeY - fallOffsets[A][B];

							// x marks come from background, so they stay visible under a piece
							// standing on them.
							if (background[A][B] == 7) {
								g.drawLine(a + 4, b + 4, a + 12, b + 12);
								g.drawLine(a + 12, b + 4, a + 4, b + 12);
							}

							if (tiles[A][B] != 0) {

								if (tiles[A][B] == 3) {
									g.drawRect(a + 3, b + 5, 10, 10);
									g.drawRect(a + 5, b + 5, 2, 4);
									g.drawRect(a + 9, b + 5, 2, 4);

									g.drawRect(a + 3, b + 11, 10, 4);
									g.drawRect(a + 5, b + 11, 2, 2);
									g.drawRect(a + 9, b + 11, 2, 2);
								}

								if (tiles[A][B] == 1 || tiles[A][B] == 4 || tiles[A][B] == 5) {

									// During the mirror animation, 4 and 5 pieces at or right of
									// the line are left out because the animated preview shows
									// them; walls (1) stay.
									if (tiles[A][B] > 1 && counters[3] > 0 && mirrorCol - 1 < B) {
										// hidden while the mirrored half slides in
									} else {
										g.fillRect(a, b + 2, 16, 12);
										g.fillRect(a + 2, b, 12, 16);
										if (tiles[A][B] == 1) {
											g.setColor(Color.WHITE);
											g.fillRect(a + 6, b + 6, 4, 4);
										}
										if (tiles[A][B] == 4) {
											g.setColor(Color.WHITE);
											g.fillRect(a + 3, b + 3, 10, 10);
											g.setColor(Color.BLACK);
											g.fillRect(a + 5, b + 5, 6, 6);
										}
									}
								}
								// Tiles of value 6 are hidden in every column while the animation
								// runs.
								if (tiles[A][B] == 6 && counters[3] <= 0)
									g.fillRect(a + 6, b + 6, 4, 4);
							}
						}
					}

					if (mirrorCol >= 0) {
						// Two passes: the first rebuilds the preview if the line moved, the second
						// draws the line and the preview, so the image is current before it is
						// drawn.
						for (A = 0; A < 2; A++) {
							if (A != 0) {
								g.setColor(Color.BLACK);
								Composite originalComposite = g.getComposite();

								// The dashes are 3-pixel bars in every other row, centred on the
								// left edge of column mirrorCol.
								for (a = 0; a < tiles.length; a += 2)
									g.fillRect(mirrorCol * 16 - 1, a * 16 + placeY, 3, 16);
								g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
								// Drawn at 60% opacity with its right edge on the line, the
								// preview lies over the columns the pieces would land in.
								g.drawImage(mirrorImage, mirrorCol * 16 - mirrorImage.getWidth(), placeY, null);

								g.setComposite(originalComposite);

							} else {
								if (rebuildPreview > 0) {
									rebuildPreview = 0;
									// The preview covers the columns from mirrorCol to the right edge.
									// Each column is drawn in reverse order, so the image is
									// already flipped. Column mirrorCol ends up at the image's right edge,
									// next to the line.
									mirrorImage = new BufferedImage(480 - 16 * mirrorCol,
											480 / 2,
											BufferedImage.TYPE_INT_ARGB_PRE);
									Graphics2D g2 =
											mirrorImage.createGraphics();
									g2.setColor(Color.BLACK);

									for (y = 0; y < tiles.length; y++) {
										for (col = mirrorCol; col < tiles[y].length; col++) {

											g2.setColor(Color.BLACK);
											a = mirrorImage.getWidth() - ((col - mirrorCol + 1) * 16);
											b = y * 16;
											if (y == playerRow && col == playerCol) {
												g2.fillRect(a + 5, b + 1, 6, 11);
												g2.fillRect(a + 3, b + 2, 10, 2);
												g2.fillRect(a + 11 - direction * 8, b + 5, 2, 2);
												g2.fillRect(a + 5, b + 12, 2, 5);
												g2.fillRect(a + 9, b + 12, 2, 5);
											}
											// Only the player and values 4, 5 and 6 are drawn, the
											// same things the mirror step moves.
											if (tiles[y][col] > 1) {

												if (tiles[y][col] == 4 || tiles[y][col] == 5) {
													g2.fillRect(a, b + 2, 16, 12);
													g2.fillRect(a + 2, b, 12, 16);
													if (tiles[y][col] == 4) {
														g2.setColor(Color.WHITE);
														g2.fillRect(a + 3, b + 3, 10, 10);
														g2.setColor(Color.BLACK);
														g2.fillRect(a + 5, b + 5, 6, 6);
													}

												}
												if (tiles[y][col] == 6) {
													g2.fillRect(a + 6, b + 6, 4, 4);
												}
											}

										}
									}
									g = image.createGraphics();
								}
							}
						}
					}

					g.setColor(Color.BLACK);

					// The preview is drawn between a moving left edge and the line. At counters[3]
					// = 960 the edge lies one image width right of the line, so the image is drawn
					// flipped back over the pieces' own columns; at 480 it has no width; at 0 it
					// lies fully left, unflipped. With mirrorCol = 15 and counters[3] = 240, the
					// edge is 240 + 240 × (240 − 480) / 480 = 120.
					if (counters[3] > 0)
						g.drawImage(mirrorImage, mirrorCol * 16 + (int) (mirrorImage.getWidth() * (counters[3] - 480f) / 480f), placeY, mirrorCol * 16, placeY + 240, 0, 0, mirrorImage.getWidth(),
								mirrorImage.getHeight(),
								null);

					String text = "";
					g.setFont(g.getFont().deriveFont(15f).deriveFont(Font.BOLD));

					// A result replaces all hints with a white box 280 pixels wide, centred at x =
					// 100.
					if (counters[2] > 0) {
						g.setColor(Color.WHITE);
						g.fillRect((480 - 280) / 2,
								135,
								280,
								60);
						g.setColor(Color.BLACK);
						g.drawRect((480 - 280) / 2,
								135,
								280,
								60);

						text = "Congratulation!";
						if (counters[2] > 1)
							text = "Please try again!";

						g.drawString(text,
								480 / 2 - g.getFontMetrics().stringWidth(text) / 2,
								160);

						text = "Press any key to start the next level";
						if (counters[2] > 1)
							text = "Press any key to restart the level";

						g.drawString(text,
								480 / 2 - g.getFontMetrics().stringWidth(text) / 2,
								180);
					} else if (mirrorCol >= 0) {
						// Mirror-mode help shows only on level index 2, displayed as level 3.
						if (counters[0] == 2) {
							text = "Move the mirror line with the cursor keys";
							g.drawString(text,
									480 / 2 - g.getFontMetrics().stringWidth(text) / 2,
									40);

							text = "Press space or shift again to mirror the pieces";
							g.drawString(text,
									480 / 2 - g.getFontMetrics().stringWidth(text) / 2,
									40 + 15);

							text = "Press ESC or crtl to quit mirror mode";
							g.drawString(text,
									480 / 2 - g.getFontMetrics().stringWidth(text) / 2,
									40 + 15 * 2);
						}
					} else {
						// Hints are picked by level index and later ifs override earlier ones, so
						// the restart hint remains on every other level.
						text = "Press 'r' to restart the level";
						if (counters[0] == 0)
							text = "Move with the cursor keys";
						if (counters[0] == 1)
							text = "Pick up a box with up and drop it with down";
						if (counters[0] == 2 && counters[1] > 0)
							text = "Press space or shift to open the mirror mode";
						// This hint takes two lines: the lower one is drawn here at y = 55, and
						// the upper one is left in text for the shared drawString at y = 40.
						if (counters[0] == 3) {
							text = "how often you can use the mirror mode";

							g.drawString(text,
									480 / 2 - g.getFontMetrics().stringWidth(text) / 2,
									40 + 15);
							text = "In the upper left corner you can see";
						}

						if (counters[0] == 14) {
							text = "The air destroys everything after mirroring.";
						}
						if (counters[0] == 11) {
							text = "The x doesn't accept new things after mirroring.";
						}

						g.drawString(text,
								480 / 2 - g.getFontMetrics().stringWidth(text) / 2,
								40);
					}

					// counters[0] is zero-based, so the first level shows as 1.
					text = "level: " + String.valueOf(counters[0] + 1) + " / " + LEVELS.length;

					g.drawString(text,
							480 - 5 - g.getFontMetrics().stringWidth(text),
							16);

					text = "ApoMonoMirror4k";
					g.drawString(text,
							480 / 2 - g.getFontMetrics().stringWidth(text) / 2,
							16);
					g.drawString("mirror: " + String.valueOf(counters[1]), 5, 16);

					// drawing-----------------------------------------
					screen.drawImage(image, 0, 0, null);

					// end ----------------------------------
					try {
						// The sleep only yields between frames; elapsed time still feeds lag, so
						// game timing does not depend on it.
						Thread.sleep(5);
					} catch (Exception e) {
					}
					// Returning ends the game thread once the applet stops.
					if (!isActive())
						return;
				}
			}

	@Override
	public final void processEvent(AWTEvent e) {
		// Key codes of 256 and above are ignored to keep the index in range; a press sets the flag
		// and a release clears it, while the loop may clear a flag earlier to consume a press.
		if (e.getID() == KeyEvent.KEY_PRESSED) {
			KeyEvent ke = (KeyEvent) e;
			if (ke.getKeyCode() < keys.length) keys[ke.getKeyCode()] = true;
		}
		if (e.getID() == KeyEvent.KEY_RELEASED) {
			KeyEvent ke = (KeyEvent) e;
			if (ke.getKeyCode() < keys.length) keys[ke.getKeyCode()] = false;
		}
	}
}
