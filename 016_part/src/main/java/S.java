/*
 * Runs a 7x7 tile puzzle as an applet: start() launches a thread whose loop advances the game in
 * fixed 10 ms steps, then paints the whole scene into an offscreen image and copies it to the
 * applet. All game data lives in the state array plus the board and texts arrays local to run.
 * handleEvent only writes the mouse position and a click flag into state, which the next step
 * reads and clears. Clicking a directional tile launches it as a moving piece that turns at each
 * tile it reaches and clears those tiles and any bombs for points. When the piece leaves the grid
 * the board refills; clearing every bomb raises the level, and running out of moves returns to the
 * menu.
 */
import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class S extends Applet implements Runnable {

	/**
	 * Slots: 0,1 mouse x,y; 2 score; 3 level; 4 side panel width; 5 moves left; 6,7 moving piece
	 * top-left; 8 its direction (2 to 5, 0 when none); 9 combo count; 10 combo multiplier; 11
	 * combo bonus; 12 level-up countdown; 13 pending click; 14 nonzero while a game runs,
	 * otherwise the menu shows.
	 */
	private final float[] state = new float[15];

	public final void start() {
		new Thread(this).start();
	}
	
	public final void run() {
		final BufferedImage buffer = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = buffer.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		final Graphics2D screen = (Graphics2D) this.getGraphics();
  		// accumulated holds elapsed time not yet spent on steps, so game speed does not depend on
  		// the frame rate.
  		long lastNano = System.nanoTime();
  		long accumulated = 0;
  		// 624 is the fully opened panel, so the menu appears at once.
  		state[4] = 624;
		// Rows 0-6 hold tile types (0 empty), rows 7-13 the pixel offset each tile is drawn above
		// its cell while falling, rows 14-20 a bomb flag per cell.
		int[][] board = new int[21][7];
		// Each entry is a 4-digit countdown, a 3-digit x+100, a 3-digit y+100, then the text to
		// show; an empty string marks a free slot.
		String[] texts = new String[21];
		do {
			final long nowNano = System.nanoTime();
			accumulated = accumulated + (nowNano - lastNano);
			// Each pass is one 10 ms step; after a slow frame several steps run before the next
			// redraw.
			while (accumulated >= 10000000) {
				accumulated = accumulated - 10000000;
				if (state[14] > 0) {
					for (int t = 0; t < texts.length; t++) {
						if (texts[t] != null && texts[t].length() > 0) {
							// Every step takes 10 off the countdown, so "1400" lasts 140 steps
							// (1.4 s).
							int value = Integer.valueOf(texts[t].substring(0, 4)) - 10;
							if (value > 0) {
								texts[t] = String.valueOf(value) + texts[t].substring(4);
								// Left-pads with zeros so the countdown stays four characters,
								// e.g. 990 becomes "0990".
								for (int digits = String.valueOf(value).length(); digits < 4; digits++) {
									texts[t] = "0" + texts[t];
								}
							} else {
								texts[t] = "";
							}
						}
					}
					// Panel shrinking, the level-up pause and the refill each use up whole steps
					// via continue, so input and movement wait until they finish; 624 shrinks to
					// 464 in 64 steps.
					if (state[4] > 465) {
						state[4] = state[4] - 2.5f;
						continue;
					} else if (state[12] > 0) {
						state[12] = state[12] - 10;
						continue;
					} else if (board[0][0] == -1) {
						for (int row = 0; row < 7; row++) {
							for (int col = 0; col < board[0].length; col++) {
								// Chances: 8% plain, 25% up, 23% right, 22% down, 22% left.
								int value = (int) (Math.random() * 100);
								if (value < 8) {
									board[row][col] = 1; //no direction
								} else if (value < 33) {
									board[row][col] = 2; //top cross
								} else if (value < 56) {
									board[row][col] = 3; //right cross
								} else if (value < 78) {
									board[row][col] = 4; //bottom cross
								} else {
									board[row][col] = 5; //left cross
								}
								// An offset of 465 starts every tile above the grid so the new
								// board drops in.
								board[row + 7][col] = 465; //fall height
								board[row + 14][col] = 0; //bomb indicator
							}
						}
						// Level plus 3 bombs, capped at 40 of the 49 cells; draws that land on an
						// existing bomb are retried, so exactly that many distinct cells get one.
						int bombs = (int) (state[3] + 3);
						if (bombs > 40) {
							bombs = 40;
						}
						while (bombs > 0) {
							int col = (int) (Math.random() * 7);
							int row = (int) (Math.random() * 7);
							if (board[row + 14][col] <= 0) {
								board[row + 14][col] = 2;
								bombs--;
							}
						}
						// The first level starts with 5 moves; later levels add 5, capped at 7.
						if (state[3] <= 0) {
							state[5] = 5;
						} else {
							state[5] = state[5] + 5;
							if (state[5] > 7) {
								state[5] = 7;
							}
						}
						state[9] = 0; //combo counter
						texts = new String[49]; //reset texts
					}
					int colSelect = -1, rowSelect = -1;
					// The click is consumed here even when it hits nothing; grid coordinates are
					// only used further down when no piece is moving.
					if (state[13] > 0) {
						state[13] = 0;
						if (state[0] >= 480 && state[0] <= 630 && state[1] >= 425 && state[1] <= 465) {
							state[14] = 0;
							// break ends this frame's steps; leftover time stays in accumulated
							// for the next frame.
							break;
						} else if (state[0] >= 480 && state[0] <= 630 && state[1] >= 375 && state[1] <= 415) {
							board[0][0] = -1; //refresh
							state[2] = 0; //score
							state[3] = 0; //level
							break;
						} else if (state[0] >= 10 && state[0] < 465 && state[1] >= 10 && state[1] < 465) {
							// Cells are 65 px from x=10, e.g. x=140 gives (140-10)/65 = column 2.
							colSelect = (int) ((state[0] - 10) / 65);
							rowSelect = (int) ((state[1] - 10) / 65);
						}
					}
					if (state[8] > 0) {
						int col = (int) ((state[6] - 10) / 65);
						int row = (int) ((state[7] - 10) / 65);
						// Moving up or left, the +65 makes the index change only once the piece's
						// top-left reaches the next cell's origin, matching the plain floor used
						// for down and right; at 2.2 px per step one cell takes about 30 steps.
						if ((int) state[8] == 2) {
							row = (int) ((state[7] + 65 - 10) / 65);
							state[7] = state[7] - 2.2f;
						}
						if ((int) state[8] == 3) {
							state[6] = state[6] + 2.2f;
						}
						if ((int) state[8] == 4) {
							state[7] = state[7] + 2.2f;
						}
						if ((int) state[8] == 5) {
							col = (int) ((state[6] + 65 - 10) / 65);
							state[6] = state[6] - 2.2f;
						}
						// A piece that leaves the grid ends the move.
						if (state[6] <= -50 || state[7] <= -50 || state[6] >= 465 || state[7] >= 465) {
							state[8] = 0;
							boolean bombsLeft = false;
							for (int row2 = 0; row2 < 7; row2++) {
								for (int col2 = 0; col2 < board[0].length; col2++) {
									if (board[row2 + 14][col2] > 0) {
										bombsLeft = true;
									}
								}
							}
							if (!bombsLeft) {
								// Level bonus is (level + 2) * 10, e.g. 20 after the first board.
								state[2] = state[2] + ((int) (state[3] + 2) * 10); //level bonus
								state[3]++; //completed board
								board[0][0] = -1; //refresh
								// 2000 counts down 10 per step, giving 200 steps for the level-up
								// lettering.
								state[12] = 2000;
							} else if ((int) state[5] <= 0) {
								board[0][0] = -1; //refresh
								state[14] = 0;
							} else {
								for (int col2 = 0; col2 < board[0].length; col2++) {
									int gap = 0;
									// Bottom-up scan: gap counts empty pixels below, and each tile
									// drops gap/65 rows and gets offset gap so it is drawn at its
									// old place and falls.
									for (int row2 = 6; row2 >= 0; row2--) {
										if (board[row2][col2] == 0) {
											gap = gap + 65;
											board[row2][col2] = 0;
										} else if(gap > 0) {
											// Moves a tile down gap/65 rows and sets its offset to
											// gap, so it is drawn at its old place and falls into
											// the new one.
											board[row2 + (gap / 65)][col2] = board[row2][col2];
											board[row2][col2] = 0;
											board[row2 + 7 + (gap / 65)][col2] = gap;
										}
									}
									// extra counts refilled cells so they fall as one block: with
									// rows 1 and 0 empty, row 1 gets 2*65+0 = 130 and row 0 gets
									// 65+65 = 130.
									int extra = 0;
									for (int row2 = 6; row2 >= 0; row2--) {
										if (board[row2][col2] == 0) {
											int tile = (int) (Math.random() * 100);
											if (tile < 8) {
												board[row2][col2] = 1; //no direction
											} else if (tile < 33) {
												board[row2][col2] = 2; //top cross
											} else if (tile < 56) {
												board[row2][col2] = 3; //right cross
											} else if (tile < 78) {
												board[row2][col2] = 4; //bottom cross
											} else {
												board[row2][col2] = 5; //left cross
											}
											board[row2 + 7][col2] = (row2 + 1) * 65 + (extra++ * 65);
										}
									}
								}
							}
						} else {
							// Recomputed after the move and compared with the index from before
							// it, so a tile is handled once when the piece enters its cell.
							int col2 = (int) ((state[6] - 10) / 65);
							if ((int) state[8] == 5) {
								col2 = (int) ((state[6] + 65 - 10) / 65);
							}
							int row2 = (int) ((state[7] - 10) / 65);
							if ((int) state[8] == 2) {
								row2 = (int) ((state[7] + 65 - 10) / 65);
							}
							if (col2 != col || row2 != row) {
								int scoreBonus = 0;
								// Empty cells, including the one the piece was launched from, are
								// passed over.
								if (board[row2][col2] > 0) {
									// Snapping to the cell origin keeps the next turn and the cell
									// arithmetic exact.
									state[6] = col2 * 65 + 10;
									state[7] = row2 * 65 + 10;
									// A plain tile (type 1) keeps the current direction.
									if (board[row2][col2] > 1) {
										state[8] = board[row2][col2];
									}
									if (board[row2 + 14][col2] > 0) {
										board[row2 + 14][col2] = 0;
										state[10] = state[10] + 1;
										state[11]  = state[11] + 20;
									}
									state[9] = state[9] + 1;
									// Example: a first tile gives 1*1+0 = 1; a bomb tile next
									// raises count to 2, multiplier to 2, bonus to 20, giving 24.
									scoreBonus = (int) (state[9] * state[10] + state[11]);
									for (int slot = 0; slot < texts.length; slot++) {
										if (texts[slot] == null || texts[slot].length() <= 0) {
											// The +100 keeps both coordinates at three digits (110
											// to 525), which the fixed substring positions in the
											// drawing code rely on.
											String curX = String.valueOf(col2 * 65 + 10 + 100), curY = String.valueOf(row2 * 65 + 10 + 100);
											texts[slot] = "1400" + curX + curY + "+ " + String.valueOf(scoreBonus);
											break;
										}
									}
									// Every 10th tile in one move gives an extra move.
									if ((int) state[9] % 10 == 0) {
										state[5] = state[5] + 1;
										for (int slot = 0; slot < texts.length; slot++) {
											if (texts[slot] == null || texts[slot].length() <= 0) {
												String curX = String.valueOf(col2 * 65 + 10 + 100), curY = String.valueOf(row2 * 65 + 10 + 25 + 100);
												texts[slot] = "2000" + curX + curY + "+ Extramove";
												break;
											}
										}
									}
									board[row2][col2] = 0; //enable fall
								}
								// Adds 0 when the entered cell was empty.
								state[2] = state[2] + scoreBonus;
							}
						}
					} else {
						// Fall offsets shrink 5 px per step, so dropping one row takes 13 steps.
						boolean falling = false;
						for (int row2 = 0; row2 < 7; row2++) {
							for (int col2 = 0; col2 < board[0].length; col2++) {
								if (board[row2 + 7][col2] > 0) {
									board[row2 + 7][col2] = board[row2 + 7][col2] - 5;
									if (board[row2 + 7][col2] <= 0) {
										board[row2 + 7][col2] = 0; //clamp
									}
									falling = true;
								}
							}
						}
						// Tiles can be launched only when nothing is falling.
						if (colSelect >= 0 && rowSelect >= 0 && !falling) {
							// Bomb tiles and plain tiles cannot be launched.
							if (board[rowSelect + 14][colSelect] <= 0) {
								if (board[rowSelect][colSelect] > 1) {
									state[6] = colSelect * 65 + 10;
									state[7] = rowSelect * 65 + 10;
									state[8] = board[rowSelect][colSelect];
									board[rowSelect][colSelect] = 0;
									state[5] = state[5] - 1; //move counter
									state[9] = 0; //combo
									state[10] = 1; //combo multiplier
									state[11] = 0; //combo bonus
								}
							}
						}
					}
				} else {
					// Menu steps: grow the panel back to 624, and only then accept the start
					// button.
					if (state[4] < 624) {
						state[4] = state[4] + 2.5f;
					} else if (state[13] > 0 && state[0] >= 240 && state[0] <= 400 && state[1] >= 360 && state[1] <= 400) { //start
						state[14] = 1;
						board[0][0] = -1; //refresh
						state[2] = 0; //score
						state[3] = 0; //board
						state[6] = -1; //anim col
						state[7] = -1; //anim row
					}
					state[13] = 0; //consume click
				}
			}
			// Updated even after a break, so time spent is not counted twice.
			lastNano = nowNano;
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 640, 480);
			g.setColor(Color.LIGHT_GRAY);
			// The panel width drives the transition between menu and game.
			g.fillRoundRect(6, 6, (int) state[4], 464, 30, 30);
			if (state[14] <= 0) {
				g.setColor(Color.WHITE);
				g.fillRect(4, 210, (int) state[4] + 8, 60);
				if (state[4] >= 624) {
					g.fillRoundRect(240, 360, 160, 40, 5, 5);
				}
			}
			g.setColor(Color.DARK_GRAY);
			g.setStroke(new BasicStroke(3f));
			g.drawRoundRect(6, 6, (int) state[4], 464, 30, 30);
			if (state[14] <= 0) {
				g.setColor(Color.DARK_GRAY);
				g.drawLine(6, 210, (int) state[4] + 6, 210);
				g.drawLine(6, 270, (int) state[4] + 6, 270);
				g.setColor(Color.BLACK);
				// Title and score show from 620 on, while the start button fill waits for 624.
				if (state[4] >= 620) {
					g.setFont(g.getFont().deriveFont(50f).deriveFont(Font.BOLD));
					final String title = "ApoSimple4k";
					g.drawString(title, 320 - (g.getFontMetrics().stringWidth(title) / 2), 255);
					if (state[2] > 0) {
						final String score = "Points: " + String.valueOf((int) state[2]);
						g.drawString(score, 320 - (g.getFontMetrics().stringWidth(score) / 2), 125);
					}
					g.setFont(g.getFont().deriveFont(30f).deriveFont(Font.BOLD));
					final String start = "start";
					g.drawString(start, 320 - (g.getFontMetrics().stringWidth(start) / 2), 390);
					g.setColor(Color.DARK_GRAY);
					if (state[0] >= 240 && state[0] <= 400 && state[1] >= 360 && state[1] <= 400) {
						g.setColor(Color.YELLOW);
					}
					g.drawRoundRect(240, 360, 160, 40, 5, 5);
				}
			} else {
				// The board and the game display are drawn only once the panel has shrunk to the
				// grid width.
				if (state[4] <= 465) {
					int colSelect = -1, rowSelect = -1;
					if (state[0] >= 10 && state[0] < 465 && state[1] >= 10 && state[1] < 465) {
						colSelect = (int) ((state[0] - 10) / 65);
						rowSelect = (int) ((state[1] - 10) / 65);
					}
					g.setClip(10, 10, 465 - 10, 465 - 10);
					final String levelUp = "levelup";
					for (int row = 0; row < 7; row++) {
						for (int col = 0; col < board[0].length; col++) {
							g.setStroke(new BasicStroke(5f));
							if (board[row][col] > 0) {
								g.setColor(Color.WHITE);
								if (board[row + 14][col] > 0) { //hovering bomb
									g.setColor(Color.GREEN);
								}
								// Subtracting the fall offset draws a falling tile above its cell.
								g.fillOval(6 + 6 + col * 65, 6 + 6 + (row * 65 - (int) board[row + 7][col]), 56, 56);
								g.setColor(Color.DARK_GRAY);
								if (colSelect >= 0 && colSelect == col && rowSelect == row) {
									g.setColor(Color.RED);
									// Yellow marks exactly the tiles the launch rule accepts.
									if (board[row][col] >= 2 && board[row + 14][col] <= 0) {
										g.setColor(Color.YELLOW);
									}
								}
								g.drawOval(6 + 5 + col * 65, 6 + 5 + (row * 65 - (int) board[row + 7][col]), 58, 58);
								g.setColor(Color.BLACK);
								if (state[12] > 0) {
									g.setFont(g.getFont().deriveFont(50f).deriveFont(Font.BOLD));
									final int fillingPace = 40;
									// One letter of "levelup" per column; each cell appears 40
									// countdown units after its left neighbour and 280 after the
									// cell above, and the last at 1920 appears before the
									// countdown ends.
									if (2000 - state[12] > ((col * fillingPace) + (row * fillingPace * 7))) {
										final String letter = levelUp.substring(col, col + 1);
										g.drawString(letter, 6 + 5 + (col * 65) + 30 - (g.getFontMetrics().stringWidth(letter) / 2), 6 + 5 + (row * 65) + 47);
									}
								} else if (board[row][col] >= 2) {
									// Clipping to one half of the tile leaves only half of the
									// inner circle, an arc on the side the tile points to.
									g.setStroke(new BasicStroke(7f));
									if (board[row][col] == 2) {
										g.setClip(6 + 5 + col * 65, 6 + 5 + (row * 65 - (int) board[row + 7][col]), 58, 29);
									}
									if (board[row][col] == 3) {
										g.setClip(6 + 5 + col * 65 + 29, 6 + 5 + (row * 65 - (int) board[row + 7][col]), 29, 58);
									}
									if (board[row][col] == 4) {
										g.setClip(6 + 5 + col * 65, 6 + 5 + ((row * 65 + 29) - (int) board[row + 7][col]), 58, 29);
									}
									if (board[row][col] == 5) {
										g.setClip(6 + 5 + col * 65, 6 + 5 + (row  * 65 - (int) board[row + 7][col]), 29, 58);
									}
									g.drawOval(6 + 19 + col * 65, 6 + 19 + (row * 65 - (int) board[row + 7][col]), 30, 30);
								}
							}
							// Restores the grid clip after any per-tile arrow clip.
							g.setClip(6, 6, 460, 460);
						}
					}
					g.setStroke(new BasicStroke(1f));
					g.setFont(g.getFont().deriveFont(20f).deriveFont(Font.BOLD));
					for (int slot = 0; slot < texts.length; slot++) {
						if (texts[slot] != null && texts[slot].length() > 0) {
							// Reads the fields at the fixed positions written when the text was
							// created, removing the +100.
							final String bonusText = texts[slot].substring(10);
							final int center = g.getFontMetrics().stringWidth(bonusText);
							final int curX = Integer.valueOf(texts[slot].substring(4, 7)) - 100;
							final int curY = Integer.valueOf(texts[slot].substring(7, 10)) - 100;
							g.setColor(Color.BLACK);
							g.drawString(bonusText, curX - center / 2 + 30, curY + 40);
						}
					}
					// The moving piece is drawn last, above the board, with a blue outline.
					if (state[8] > 0) {
						g.setColor(Color.WHITE);
						g.fillOval((int) state[6], (int) state[7], 58, 58);
						g.setStroke(new BasicStroke(5f));
						g.setColor(Color.BLUE);
						g.drawOval((int) state[6], (int) state[7], 58, 58);
						g.setColor(Color.BLACK);
						g.setStroke(new BasicStroke(7f));
						if ((int) state[8] == 2) {
							g.setClip((int) state[6], (int) state[7], 58, 29);
						}
						if ((int) state[8] == 3) {
							g.setClip((int) (state[6] + 29), (int) state[7], 29, 58);
						}
						if ((int) state[8] == 4) {
							g.setClip((int) state[6], (int) (state[7] + 29), 58, 29);
						}
						if ((int) state[8] == 5) {
							g.setClip((int) state[6], (int) state[7], 29, 58);
						}
						g.drawOval((int) (state[6] + 15), (int) (state[7] + 15), 30, 30);
					}
					g.setClip(0, 0, 640, 480);
					g.setStroke(new BasicStroke(3f));
					g.setFont(g.getFont().deriveFont(20f).deriveFont(Font.BOLD));
					g.drawString("points", 480, 25);
					g.drawString("level", 480, 285);
					g.drawString("moves", 480, 325);
					g.fillOval(540, 265, 50, 50);
					g.fillOval(580, 305, 50, 50);
					// Score digits are stacked vertically, one circle per digit.
					for (int digit = 0; digit < String.valueOf((int) state[2]).length(); digit++) {
						g.fillOval(580, 15 + (digit * 30), 30, 30);
					}
					g.setColor(Color.DARK_GRAY);
					g.drawOval(540, 265, 50, 50);
					g.drawOval(580, 305, 50, 50);
					g.drawLine(470, 30, 580, 30);
					g.drawLine(470, 290, 540, 290);
					g.drawLine(470, 330, 580, 330);
					for (int digit = 0; digit < String.valueOf((int) state[2]).length(); digit++) {
						g.drawOval(580, 15 + (digit * 30), 30, 30);
					}
					g.setColor(Color.WHITE);
					g.setFont(g.getFont().deriveFont(40f).deriveFont(Font.BOLD));
					// Level is stored from 0 and shown from 1.
					final String levelNumber = String.valueOf((int) (state[3] + 1));
					g.drawString(levelNumber, 565 - (g.getFontMetrics().stringWidth(levelNumber) / 2), 305);
					final String moves = String.valueOf((int) state[5]);
					g.drawString(moves, 605 - (g.getFontMetrics().stringWidth(moves) / 2), 345);
					g.setFont(g.getFont().deriveFont(25f).deriveFont(Font.BOLD));
					for (int digit = 0; digit < String.valueOf((int) state[2]).length(); digit++) {
						final String letter = String.valueOf((int) state[2]).substring(digit, digit + 1);
						g.drawString(letter, 595 - (g.getFontMetrics().stringWidth(letter) / 2), 40 + (digit * 30));
					}
					g.setColor(Color.BLACK);
					g.setFont(g.getFont().deriveFont(30f).deriveFont(Font.BOLD));
					final String menu = "menu";
					g.drawString(menu, 555 - (g.getFontMetrics().stringWidth(menu) / 2), 455);
					final String restart = "restart";
					g.drawString(restart, 555 - (g.getFontMetrics().stringWidth(restart) / 2), 405);
					g.setColor(Color.DARK_GRAY);
					// Same rectangle as the menu click test, so the highlight matches the
					// clickable area.
					if(state[0] >= 480 && state[0] <= 630 && state[1] >= 425 && state[1] <= 465) {
						g.setColor(Color.YELLOW);
					}
					g.drawRoundRect(480, 425, 150, 40, 5, 5);
					g.setColor(Color.DARK_GRAY);
					if(state[0] >= 480 && state[0] <= 630 && state[1] >= 375 && state[1] <= 415) {
						g.setColor(Color.YELLOW);
					}
					g.drawRoundRect(480, 375, 150, 40, 5, 5);
				}
			}
			screen.drawImage(buffer, 0, 0, null);
			try {
				// About 10 ms between frames; each frame's steps then catch up on the real time
				// passed.
				Thread.sleep(10);
			} catch (Exception e) {};
		} while (isActive());
	}
	
	/**
	 * Runs on the event thread and only records input into state for the game thread to read.
	 */
	public final boolean handleEvent(Event e) {
		switch (e.id) {
			case Event.MOUSE_DRAG: case Event.MOUSE_MOVE:
				state[0] = e.x;
				state[1] = e.y;
				break;
			case Event.MOUSE_DOWN:
				state[13] = 1;
				break;
		}
		// Returning false reports the event as not handled.
		return false;
	}
}
