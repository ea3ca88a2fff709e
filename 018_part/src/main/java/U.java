import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

public class U extends Applet implements Runnable {
	// first digit: number of mirror uses, then the rows of the level; a 9 fills the rest of its row with air
	private final String[] BLACK = {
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

	private boolean[] keys = new boolean[256];

	@Override
	public final void start() {
		enableEvents(AWTEvent.KEY_EVENT_MASK);
		new Thread(this).start();
	}

	@Override
	public final void run() {
		
				BufferedImage Bimg = new BufferedImage(480, 260, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = Bimg.createGraphics();
				Graphics2D gr = (Graphics2D) getGraphics();

				int y, a, b, A, B;

				BufferedImage mirr = null;

				// start -----------------------------------------

				long past = System.nanoTime();
				long frameW = 10000000;
				// tiles, background tiles (x marks) and falling offsets
				int[][] pF = new int[1][1],
						pB = new int[1][1],
						p2 = new int[1][1];

				pF[0][0] = -1;
				// x3/x4: player row/column, x: column of the mirror line
				int placeY = 20,
						bu2 = 0,
						opening = 0,
						deltaX = 0,
						deltaY = 0,
						x4 = 0,
						x3 = 0,
						x2 = 0,
						direction = 0,
						lift = 0,
						bu1 = 0,
						x = -1;

				for (;;) {

					long s = System.nanoTime();
					long passed = (s - past);

					past = s;
					frameW += passed; 
					while (frameW >= 10000000) {
						// This is a fixed 10 ms logic step that runs as many times as the elapsed
						// time allows. Every other "+= 10" timer counts milliseconds because of
						// this step. Adding 10000000 elsewhere forces one more step to run at
						// once, so the next phase starts without waiting a frame.
						frameW -= 10000000; //1000000000 = 1s

						counters[4] += 10;

						if (counters[3] > 0) {
							// The mirror animation starts at 960 and counts down by 10 each step.
							// The board changes only on the step where it reaches exactly 0, so
							// the start value must stay a multiple of 10.
							counters[3] -= 10;

							if (counters[3] == 0) {
								bu1 = 0;
								for (A = 0; A < pF.length; A++) {
									for (B = 0; B < pF[0].length; B++) {

										// For each row, the tile B places right of the mirror line
										// at column x is copied to B places left of it (x-1-B).
										// Only values 4 to 6 are copied. A 7 on the target side
										// blocks the copy and stays fixed in the background. A
										// copied source cell falls back to its background tile.
										if (x + B < pF[0].length && pF[A][x + B] >= 4 && pF[A][x + B] < 7) {

											if (x - B - 1 >= 0 && x + B < pF[0].length) {
												if (pF[A][x - 1 - B] == 7) {
													pF[A][x - 1 - B] = pB[A][x - 1 - B] = 7;
												} else {
													pF[A][x - 1 - B] = pF[A][x + B];
												}
											}

											if (pF[A][x + B] != 7)
												pF[A][x + B] = pB[A][x + B];
										}

										// The player is reflected in the same way. For example,
										// with x = 10 and x4 = 12 (B = 2), the player moves to
										// column 10 - 1 - 2 = 7. If the reflection lands outside
										// the board or on an x tile, the level is failed. Landing
										// on the 3 tile solves it.
										if (A == x3 && x + B == x4) {
											x4 = x - 1 - B;
											if (x4 < 0 || x4 >= pF[0].length) {
												counters[4] = 0;
												counters[2] = 2;
												x4 = 0;
											}

											if (x - 1 - B >= 0) {
												if (pF[A][x - 1 - B] == 7) {
													counters[4] = 0;
													counters[2] = 2;
												}
												if (pF[A][x - 1 - B] == 3) {
													counters[4] = 0;
													counters[2] = 1;
												}
											}
										}
									}
								}

								// The level is failed if the player's new cell is solid, but only
								// if the reflection did not already decide the result.
								if (counters[2] <= 0 && (pF[x3][x4] == 1 || pF[x3][x4] == 4 || pF[x3][x4] == 5)) {
									counters[4] = 0;
									counters[2] = 2;
								}

								x = -1;

								counters[1]--;
							}
						} else if (pF[0][0] == -1) {

							// N and P can push the level index past either end, so it wraps around
							// here.
							if (counters[0] >= BLACK.length)
								counters[0] = 0;
							if (counters[0] < 0)
								counters[0] = BLACK.length - 1;

							String ba = BLACK[counters[0]];

							pB = new int[15][30];
							p2 = new int[15][30];
							pF = new int[15][30];

							// The first character of the level string sets the number of mirror
							// uses. It is a single digit, so a level can give at most 9 uses.
							counters[1] = Integer.valueOf(ba.substring(0, 1));

							int ib = 1;
							for (A = 0; A < pF.length; A++) {
								// Columns 0 and 29 are always walls. Only the 28 columns between
								// them come from the string, and the characters are consumed in
								// order across the rows.
								pF[A][0] = 1;
								pF[A][pF[0].length - 1] = 1;

								for (B = 0; B < pF[0].length - 2; B++) {
									pF[A][B + 1] = Integer.valueOf(ba.charAt(ib)) - '0';
									ib++;

									if (pF[A][B + 1] == 2) {
										x4 = B + 1;
										x3 = A;
										pF[A][B + 1] = 0;
									}

									// A 9 clears the whole row and breaks out early. Later
									// characters of the string then belong to the next row, which
									// is why rows after a 9 are shorter in the data.
									if (pF[A][B + 1] == 9) {
										for (a = 0; a < pF[0].length - 2; a++) {
											pF[A][a + 1] = 0;
										}
										break;
									}

									if (pF[A][B + 1] == 7) {
										pB[A][B + 1] = 7;	
									}

								}
							}

							// All per-level state is reset together. Clearing the keys stops the
							// key that caused the reload from also acting in the new level.
							counters[4] = counters[3] = counters[2] = direction = opening = deltaY = deltaX = lift = bu1 = 0;
							x = -1;
							keys = new boolean[256];

						} else {

							if (keys[KeyEvent.VK_N] || keys[KeyEvent.VK_P] || keys[KeyEvent.VK_R]) {
								if (keys[KeyEvent.VK_N]) counters[0] = ++counters[0];
								if (keys[KeyEvent.VK_P]) counters[0] = --counters[0];
								pF[0][0] = -1;
								frameW += 10000000;
							} else if (counters[2] >= 1 && (counters[4] >= 256)) {
								boolean k =false;
								for (a = 0; a < keys.length; a++) {
									if(keys[a])k=true;
								}
								
								if (k) {
									pF[0][0] = -1;
									
									if (counters[2] == 1) {
										counters[0]++;
									}
									frameW += 10000000;
								}
								
							} else if (counters[2] >= 1 && (counters[4] < 256)) {
								// short pause before a key continues
								break;
							} else if (x >= 0 && counters[3] <= 0) {

								// These handlers run only while the mirror line is shown. Each key
								// flag is cleared after use, so one press acts only once even if
								// the key is held.
								if (keys[KeyEvent.VK_ESCAPE] || keys[KeyEvent.VK_CONTROL]) {
									keys[KeyEvent.VK_CONTROL] = false;
									keys[KeyEvent.VK_ESCAPE] = false;
									x = -1;
								}

								if (keys[KeyEvent.VK_SHIFT] || keys[KeyEvent.VK_SPACE]) {
									if (counters[1] > 0) {
										keys[KeyEvent.VK_SHIFT] = false;
										keys[KeyEvent.VK_SPACE] = false;

										// A mirror can only start while uses are left. Setting 960
										// starts the countdown, and the counter is decreased once
										// when the countdown finishes.
										counters[3] = 960;
									}
								}

								if (keys[KeyEvent.VK_LEFT]) {
									keys[KeyEvent.VK_LEFT] = false;
									// The line is kept between column 1 and column 28. This keeps
									// x-1 and x+B from indexing the outer walls in a way that
									// breaks the copy loop.
									if (x > 1) {
										x--;
										bu2 = 1;
									}
								}

								if (keys[KeyEvent.VK_RIGHT]) {
									keys[KeyEvent.VK_RIGHT] = false;
									if (x < pF[0].length - 2) {
										x++;
										bu2 = 1;
									}
								}
								if(x>=0 && bu2!=0){
										
										bu2 = 0;
										// bu1 asks the renderer to rebuild the mirrored preview
										// image for the new line position.
										bu1=1;
									}

							} else if (deltaY == 0 && deltaX == 0 && opening == 0) {

								// This scans each column from the bottom up. B and a count the
								// empty cells below the current cell, a counts the exit (3) too,
								// and a solid 1 or 5 resets the count. A box (4) then falls by B,
								// the player by a.
								// p2 stores 16 pixels per fallen row, which the falling animation
								// counts back down.
								for (A = 0; A < pF[0].length; A++) {
									a = B = 0;

									for (b = pF.length - 1; b >= 0; b--) {

										if (pF[b][A] == 1 || pF[b][A] == 5) {
											B = a = 0;
										}

										// The player's own cell does not count as empty space for
										// the things above it.
										if ((pF[b][A] == 0 || pF[b][A] > 5) && !(x4 == A && x3 == b)) {
											B++;
											a++;
										}

										if (pF[b][A] == 3)
											a++;

										if (A == x4 && b == x3 - lift && lift > 0) {// the carried box does not fall
											B = a = 0;
										}

										if (pF[b][A] == 4 && B > 0 || A == x4 && b == x3 && a > 0) {

											if (A == x4 && b == x3) {
												B = a;
												// The player's row changes here, so the carried box
												// check further up the same column, at x3 - lift,
												// uses the new row.
												x3 += B;
											} else {
												pF[b + B][A] = pF[b][A];
												pF[b][A] = pB[b][A];
											}

											p2[b + B][A] = B * 16;

											opening = 1;

											if (A == x4 && b == x3 - B) {
												b -= lift;
											}
										}
									}
								}

								// Movement and other actions are only handled once nothing is
								// falling.
								if (opening == 0) {
									a = 0;

									if ((keys[KeyEvent.VK_SHIFT] || keys[KeyEvent.VK_SPACE]) && counters[1] > 0) {
										keys[KeyEvent.VK_SHIFT] = false;
										keys[KeyEvent.VK_SPACE] = false;

										if (x < 0) {
											// Mirror mode opens with the line in the middle
											// column, 30 / 2 = 15.
											x = pF[0].length / 2;
											counters[3] = 0;
											frameW += 10000000;
											bu2 = 1;
										}
									}

									if (keys[KeyEvent.VK_LEFT] && counters[4] > 200) {
										a = -1;

										// When the player presses the opposite key, the first
										// press only turns the player around. The counter[4] gate
										// at 200 ms limits how fast the player can step.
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

										b = 1;
										if (direction == 1)
											b = -1;

										// x3 - 1 is used without a bounds check here. It relies on
										// the player never standing on row 0 while carrying a box.
										if (x4 + b >= 0 && x4 + b < pF[x3].length) {

											// A box is set down at head height in front of the
											// player if there is room. Otherwise it goes one row
											// higher, on top of the block.
											if ((pF[x3][x4 + b] == 0 || pF[x3][x4 + b] > 5)
													&& (pF[x3 - 1][x4 + b] == 0 || pF[x3 - 1][x4 + b] > 5)) {
												pF[x3][x4 + b] = 4;
												lift = 0;
											} else if (pF[x3 - 1][x4 + b] == 0 || pF[x3 - 1][x4 + b] > 5) {
												pF[x3 - 1][x4 + b] = 4;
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
										if (x4 + b >= 0 && x4 + b < pF[x3].length &&
												pF[x3][x4 + b] == 4 &&
												x3 - 1 >= 0 &&
												(
												pF[x3 - 1][x4 + b] == 0 || pF[x3 - 1][x4 + b] > 5 || pF[x3 - 1][x4 + b] == 3
												)) {
											lift = 1;
											// The cell the box was lifted from falls back to its
											// background tile, which may be an x (7).
											pF[x3][x4 + b] = pB[x3][x4 + b];
										}
										break;
									}

									if (a != 0 && (x4 + a >= 0 && x4 + a < pF[x3].length)
											&& (lift == 0 || (pF[x3 - lift][x4 + a] == 0 || pF[x3 - lift][x4 + a] > 5 || pF[x3 - lift][x4 + a] == 3))) {
										if (pF[x3][x4 + a] != 0 && pF[x3][x4 + a] <= 5 && pF[x3][x4 + a] != 3) {
											// climb onto the block if there is room above it
											if (x3 - 1 - lift >= 0 &&
													(pF[x3 - 1][x4 + a] == 0 || pF[x3 - 1][x4 + a] > 5 || pF[x3 - 1][x4 + a] == 3) &&
													(lift == 0 || (pF[x3 - lift - 1][x4] == 0 || pF[x3 - lift - 1][x4] > 5 || pF[x3 - lift - 1][x4] == 3)) &&
													(lift == 0 || (pF[x3 - lift - 1][x4 + a] == 0 || pF[x3 - lift - 1][x4 + a] > 5 || pF[x3 - lift - 1][x4 + a] == 3))) {
												x4 += a;
												x3--;
												// The move happens at once on the grid. deltaX and
												// deltaY start at a full tile (16) and shrink to 0,
												// so the sprite slides from its old place to the new
												// one.
												deltaX = -a * 16;
												deltaY = 16;
											}
										} else {
											x4 += a;
											deltaX = -a * 16;
											deltaY = 0;
										}
									}
								}
							} else if (opening != 0) {
								opening = 0;

								for (b = pF.length - 1; b >= 0; b--) {
									for (a = 0; a < pF[0].length; a++) {

										if (p2[b][a] > 0) {
											p2[b][a]--;
											opening = 1;
											// When a falling item lands exactly on the cell above
											// the player's head, the level is failed.
											if (p2[b][a] == 0 && a == x4 && b + 1 == x3) {
												counters[4] = 0;
												counters[2] = 2;
											}
										}

									}
								}
								if (opening == 0) {
									for (A = 0; A < pF[0].length; A++) {
										// Boxes that reach the bottom row are removed. A player
										// who reaches the bottom row has failed.
										if (pF[pF.length - 1][A] == 4) {
											pF[pF.length - 1][A] = 0;
										}
										if (x3 == pF.length - 1) {
											counters[4] = 0;
											counters[2] = 2;
										}

									}
									if (pF[x3][x4] == 3) {
										counters[4] = 0;
										counters[2] = 1;
									}
								}
							} else {
								if (deltaY > 0) {
									// The vertical offset shrinks 4 pixels per step, so a 16-pixel
									// climb takes 4 steps. The horizontal offset shrinks 1 pixel
									// per step, so a walk takes 16 steps.
									deltaY -= 4;
								} else if (deltaX > 0) {
									deltaX--;
								} else if (deltaX < 0) {
									deltaX++;
								} else if (deltaY < 0) {
									deltaY += 4;
								}

								if (deltaY == 0 && deltaX == 0) {
									if (pF[x3][x4] == 3) {
										counters[4] = 0;
										counters[2] = 1;
									}
									frameW += 10000000;
								}
							}

						}

					}

					g.setColor(Color.WHITE);

					g.fillRect(0, 0, 480, 300);

					a = x4 * 16 + deltaX;
					// The player is drawn with the same fall offset as its cell, so it moves
					// together with the falling animation.
					b = x3 * 16 + placeY + deltaY - p2[x3][x4];
					g.setColor(Color.BLACK);

					g.fillRect(a + 5, b + 1, 6, 11);
					g.fillRect(a + 3, b + 2, 10, 2);
					g.fillRect(a + 11 - direction * 8, b + 5, 2, 2);
					g.fillRect(a + 5, b + 12, 2, 5);
					g.fillRect(a + 9, b + 12, 2, 5);

					if (lift > 0) {
						b -= 16;
						g.fillRect(a, b + 2, 16, 12);
						g.fillRect(a + 2, b, 12, 16);
						g.setColor(Color.WHITE);
						g.fillRect(a + 3, b + 3, 10, 10);
						g.setColor(Color.BLACK);
						g.fillRect(a + 5, b + 5, 6, 6);
					}

					for (A = 0; A < pF.length; A++) {
						for (B = 0; B < pF[0].length; B++) {

							g.setColor(Color.BLACK);
							a = B * 16;
							b = A * 16 + placeY - p2[A][B];

							if (pB[A][B] == 7) {
								g.drawLine(a + 4, b + 4, a + 12, b + 12);
								g.drawLine(a + 12, b + 4, a + 4, b + 12);
							}

							if (pF[A][B] != 0) {

								if (pF[A][B] == 3) {
									g.drawRect(a + 3, b + 5, 10, 10);
									g.drawRect(a + 5, b + 5, 2, 4);
									g.drawRect(a + 9, b + 5, 2, 4);

									g.drawRect(a + 3, b + 11, 10, 4);
									g.drawRect(a + 5, b + 11, 2, 2);
									g.drawRect(a + 9, b + 11, 2, 2);
								}

								if (pF[A][B] == 1 || pF[A][B] == 4 || pF[A][B] == 5) {

									// During the mirror animation, movable blocks to the right of
									// the line are not drawn, because the sliding preview image
									// stands in for them.
									if (pF[A][B] > 1 && counters[3] > 0 && x - 1 < B) {
										// hidden while the mirrored half slides in
									} else {
										g.fillRect(a, b + 2, 16, 12);
										g.fillRect(a + 2, b, 12, 16);
										if (pF[A][B] == 1) {
											g.setColor(Color.WHITE);
											g.fillRect(a + 6, b + 6, 4, 4);
										}
										if (pF[A][B] == 4) {
											g.setColor(Color.WHITE);
											g.fillRect(a + 3, b + 3, 10, 10);
											g.setColor(Color.BLACK);
											g.fillRect(a + 5, b + 5, 6, 6);
										}
									}
								}
								if (pF[A][B] == 6 && counters[3] <= 0)
									g.fillRect(a + 6, b + 6, 4, 4);
							}
						}
					}

					if (x >= 0) {
						for (A = 0; A < 2; A++) {
							if (A != 0) {
								g.setColor(Color.BLACK);
								AlphaComposite originalComposite = (AlphaComposite) g.getComposite();

								for (a = 0; a < pF.length; a += 2)
									g.fillRect(x * 16 - 1, a * 16 + placeY, 3, 16);
								g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
								g.drawImage(mirr, x * 16 - mirr.getWidth(), placeY, null);

								g.setComposite(originalComposite);

							} else {
								if (bu1 > 0) {
									bu1 = 0;
									// The preview covers the columns from x to the right edge.
									// Each column is drawn in reverse order, so the image is
									// already flipped. Column x ends up at the image's right edge,
									// next to the line.
									mirr = new BufferedImage(480 - 16 * x,
											480 / 2,
											BufferedImage.TYPE_INT_ARGB_PRE);
									Graphics2D g2 =
											mirr.createGraphics();
									g2.setColor(Color.BLACK);

									for (y = 0; y < pF.length; y++) {
										for (x2 = x; x2 < pF[y].length; x2++) {

											g2.setColor(Color.BLACK);
											a = mirr.getWidth() - ((x2 - x + 1) * 16);
											b = y * 16;
											if (y == x3 && x2 == x4) {
												g2.fillRect(a + 5, b + 1, 6, 11);
												g2.fillRect(a + 3, b + 2, 10, 2);
												g2.fillRect(a + 11 - direction * 8, b + 5, 2, 2);
												g2.fillRect(a + 5, b + 12, 2, 5);
												g2.fillRect(a + 9, b + 12, 2, 5);
											}
											if (pF[y][x2] > 1) {

												if (pF[y][x2] == 4 || pF[y][x2] == 5) {
													g2.fillRect(a, b + 2, 16, 12);
													g2.fillRect(a + 2, b, 12, 16);
													if (pF[y][x2] == 4) {
														g2.setColor(Color.WHITE);
														g2.fillRect(a + 3, b + 3, 10, 10);
														g2.setColor(Color.BLACK);
														g2.fillRect(a + 5, b + 5, 6, 6);
													}

												}
												if (pF[y][x2] == 6) {
													g2.fillRect(a + 6, b + 6, 4, 4);
												}
											}

										}
									}
									// The back buffer's graphics are replaced here. Any composite
									// or font set before this point is lost.
									g = Bimg.createGraphics();
								}
							}
						}
					}

					g.setColor(Color.BLACK);

					if (counters[3] > 0)
						g.drawImage(mirr, x * 16 + (int) (mirr.getWidth() * (counters[3] - 480f) / 480f), placeY, x * 16, placeY + 240, 0, 0, mirr.getWidth(),
								mirr.getHeight(),
								null);

					String se = "";
					g.setFont(g.getFont().deriveFont(15f).deriveFont(Font.BOLD));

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

						se = "Congratulation!";
						if (counters[2] > 1)
							se = "Please try again!";

						g.drawString(se,
								480 / 2 - g.getFontMetrics().stringWidth(se) / 2,
								160);

						se = "Press any key to start the next level";
						if (counters[2] > 1)
							se = "Press any key to restart the level";

						g.drawString(se,
								480 / 2 - g.getFontMetrics().stringWidth(se) / 2,
								180);
					} else if (x >= 0) {
						if (counters[0] == 2) {
							se = "Move the mirror line with the cursor keys";
							g.drawString(se,
									480 / 2 - g.getFontMetrics().stringWidth(se) / 2,
									20 * 2);

							se = "Press space or shift again to mirror the pieces";
							g.drawString(se,
									480 / 2 - g.getFontMetrics().stringWidth(se) / 2,
									20 * 2 + 15);

							se = "Press ESC or crtl to quit mirror mode";
							g.drawString(se,
									480 / 2 - g.getFontMetrics().stringWidth(se) / 2,
									20 * 2 + 15 * 2);
						}
					} else {
						se = "Press 'r' to restart the level";
						if (counters[0] == 0)
							se = "Move with the cursor keys";
						if (counters[0] == 1)
							se = "Pick up a box with up and drop it with down";
						if (counters[0] == 2 && counters[1] > 0)
							se = "Press space or shift to open the mirror mode";
						if (counters[0] == 3) {
							se = "how often you can use the mirror mode";

							g.drawString(se,
									480 / 2 - g.getFontMetrics().stringWidth(se) / 2,
									20 * 2 + 15);
							se = "In the upper left corner you can see";
						}

						if (counters[0] == 14) {
							se = "The air destroys everything after mirroring.";
						}
						if (counters[0] == 11) {
							se = "The x doesn't accept new things after mirroring.";
						}

						g.drawString(se,
								480 / 2 - g.getFontMetrics().stringWidth(se) / 2,
								20 * 2);
					}

					se = "level: " + String.valueOf(counters[0] + 1) + " / " + BLACK.length;

					g.drawString(se,
							480 - 5 - g.getFontMetrics().stringWidth(se),
							16);

					se = "ApoMonoMirror4k";
					g.drawString(se,
							480 / 2 - g.getFontMetrics().stringWidth(se) / 2,
							16);
					g.drawString("mirror: " + String.valueOf(counters[1]), 5, 16);

					// drawing-----------------------------------------
					gr.drawImage(Bimg, 0, 0, null);

					// end ----------------------------------
					try {
						Thread.sleep(5);
					} catch (Exception e) {
					}
					if (!isActive())
						return;
				}
			}

	@Override
	public final void processEvent(AWTEvent e) {
		if (e.getID() == KeyEvent.KEY_PRESSED) {
			KeyEvent ke = (KeyEvent) e;
			// Key codes of 256 or more are ignored, so the array cannot overflow.
			if (ke.getKeyCode() < keys.length) keys[ke.getKeyCode()] = true;
		}
		if (e.getID() == KeyEvent.KEY_RELEASED) {
			KeyEvent ke = (KeyEvent) e;
			if (ke.getKeyCode() < keys.length) keys[ke.getKeyCode()] = false;
		}
	}
}
