/*
 * A 7×7 tile game runs as an applet: clicking a piece turns it a quarter step through four
 * colours, and lines of four or more matching pieces, with wildcards joining any colour, are
 * cleared for points. start spawns a thread whose run method is a single loop. The loop advances
 * fixed 10 ms update ticks, then repaints into an off-screen image that is copied to the applet.
 * handleEvent only records the mouse position and a pressed flag in the shared state array, and
 * the update tick consumes and clears that flag. A turn that makes no match marks a random piece,
 * and a fully marked row or column returns to the menu.
 */
import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class Q extends Applet implements Runnable {

	// 0/1: mouse position, 2: points, 3: level, 4: board frame width, 5: turns,
	// 6: pieces to clear for the level, 7: pieces cleared, 13: mouse pressed, 14: in game
	private final float[] state = new float[15];

	@Override
	public final void start() {
		// Each call starts another game-loop thread; the loop ends itself once isActive() turns
		// false.
		new Thread(this).start();
	}

	@Override
	public final void run() {
		// All drawing goes to this 640×480 off-screen image, which is copied to the applet in one
		// call at the end of each frame.
		final BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Graphics2D appletGraphics = (Graphics2D) getGraphics();
		
		long lastTime = System.nanoTime();
		long lag = 0;
		// Width 624 is the menu's full-width frame; entering a game shrinks it to 464 (624 minus
		// 64 steps of 2.5), and leaving grows it back by the same steps.
		state[4] = 624;
		// rows 0-6: piece types, 7-13: fall offsets, 14-20: fall speeds, 21-27: fade counters
		float[][] matrix = new float[4*7][7];
		// Non-null only while a match is being animated; its true cells are removed once every
		// piece has stopped moving.
		boolean clearing[][] = null;
		boolean movingLastFrame = true;
		while (true) {
			final long now = System.nanoTime();
			lag += now - lastTime;
			// Fixed-step update: each 10 ms of elapsed time runs one tick, so a slow frame runs
			// several ticks to catch up and the remainder carries into the next frame.
			while (lag >= 10000000) {
				lag -= 10000000;
				if (state[14] > 0) {
					// While the frame is still shrinking nothing else happens, so the board is
					// generated only once the frame reaches its game width.
					if (state[4] > 465) {
						state[4] -= 2.5;
						continue;
					}
					if (state[12] > 0){
						state[12] -= 10;
						continue;
					}
					// -1 in the first cell asks for a new board. Every cell starts 465 px up so
					// the whole board drops in. Setting movingLastFrame makes the first settle
					// scan for matches.
					if (matrix[0][0] == -1) {
						for (int x = 0; x < 7; x++)
							for (int y = 0; y < matrix[0].length; y++) {
								// Odds per cell: 4% wildcard, then 24% each for types 2, 3, 4 and
								// 5.
								final int roll = (int) (Math.random()*100);
								if (roll < 4)
									matrix[x][y] = 6;
								else if (roll < 28)
									matrix[x][y] = 2;
								else if (roll < 52)
									matrix[x][y] = 3;
								else if (roll < 76)
									matrix[x][y] = 4;
								else
									matrix[x][y] = 5;

								matrix[x + 7][y] = 465;
								// The starting speed of 3 grows each tick up to the cap of 5, so
								// the drop accelerates.
								matrix[x + 14][y] = 3;
								matrix[x + 21][y] = 0;
								movingLastFrame = true;
							}
						clearing = null;

						state[5] = 0;
						// The target grows with level: 200 pieces at level 0, 275 at level 1, 350
						// at level 2.
						state[6] = 200+state[3]*75;
						state[7] = state[9] = 0;
					}

					int clickCol = -1, clickRow = -1;
					// Button hit tests use the last moved position, since a press only sets the
					// flag; break skips the remaining ticks of this frame, so no further tick runs
					// on the old board.
					if (state[13] > 0) {
						state[13] = 0;
						if (state[0] >= 480 && state[0] <= 630 && state[1] >= 425 && state[1] <= 465) {
							state[14] = 0;
							break;
						}
						else if (state[0] >= 480 && state[0] <= 630 && state[1] >= 375 && state[1] <= 415) {
							matrix[0][0] = -1;
							state[3] = 0;
							state[2] = 0;
							break;
						} else if (state[0] >= 10 && state[0] < 465 && state[1] >= 10 && state[1] < 465) {
							// Cells are 65 px wide starting at 10 px; a mouse x of 140 gives
							// column (140 - 10) / 65 = 2.
							clickCol = (int) ((state[0] - 10) / 65);
							clickRow = (int) ((state[1] - 10) / 65);
						}
					}
					
					boolean moving = false;
					for (int x = 0; x < 7; x++) {
						for (int y = 0; y < matrix[0].length; y++) {
							// A cell moves while it has an offset or a speed. Speed rises by 0.02
							// per tick up to 5 and is subtracted from the offset, so a speed of -1
							// first lifts a piece and then lets it fall back. Reaching zero offset
							// stops the cell, and fade counters of pieces being cleared advance
							// only during this motion.
							if (matrix[x + 7][y] != 0 || matrix[x + 14][y] != 0) {
								matrix[x + 14][y] += 0.02f;
								if (matrix[x + 14][y] > 5)
									matrix[x + 14][y] = 5;
								matrix[x + 7][y] -= matrix[x + 14][y];
								if (matrix[x + 7][y] <= 0) {
									matrix[x + 7][y] = matrix[x + 14][y] = 0;
								}
								if (clearing != null && clearing[x][y])
									matrix[x + 21][y]++;
								moving = true;
							}
						}
					}

					// A scan runs on the first still tick after any motion, which catches matches
					// formed by falling pieces.
					boolean scanDue = false;
					if (!moving) {
						if (movingLastFrame)
							scanDue = true;
					}
					movingLastFrame = moving;

					if (!moving && clearing != null) {
						// remove the cleared pieces and let the ones above fall down
						for (int x = 0; x < 7; x++) {
							// Here y is the row and x the column. Walking up from the bottom,
							// cleared counts removed cells: with rows 5 and 6 cleared, row 6 takes
							// row 4's piece, row 5 takes row 3's, row 2 takes row 0's, and rows 0
							// and 1 get new random pieces. Each gets a 130 px offset so it falls
							// two cells into place.
							int cleared = 0;
							for (int y = 6; y >= 0; y--) {
								while (y - cleared >= 0 && clearing[y - cleared][x]) {
									cleared++;
									state[7]++;
								}
								matrix[y + 7][x] = 65 * cleared;
								// Speed 1 on every cell makes the board count as moving on the
								// next tick, so a fresh scan runs once the fall ends.
								matrix[y + 14][x] = 1;
								if (cleared != 0) {
									if (y - cleared >= 0) {
										matrix[y][x] = matrix[y - cleared][x];
									} else {
										final int roll = (int) (Math.random()*100);
										if (roll < 4)
											matrix[y][x] = 6;
										else if (roll < 28)
											matrix[y][x] = 2;
										else if (roll < 52)
											matrix[y][x] = 3;
										else if (roll < 76)
											matrix[y][x] = 4;
										else
											matrix[y][x] = 5;
									}
								}
							}
						}
						clearing = null;
						scanDue = false;
					}
					else if (clickCol >= 0 && clickRow >= 0) {
						// A click counts only when the board is at rest, no scan is pending and
						// the piece is an unmarked colour; 5 becomes 6 and wraps to 2, so the four
						// colours cycle.
						if (!moving && !scanDue && matrix[clickRow][clickCol] > 1 && matrix[clickRow][clickCol] < 6) {
							state[5]++;
							matrix[clickRow][clickCol]++;
							if (matrix[clickRow][clickCol] >= 6) {
								matrix[clickRow][clickCol] -= 4;
							}
							scanDue = true;
						}
					}
					if (scanDue) {
						boolean matched = false;
						// Horizontal runs: each row is walked one cell past its end so its last
						// run is closed. A cell extends the run if it has the run's colour, marked
						// or not, if the run so far is only wildcards, or if it is itself a
						// wildcard; a wildcard-led run adopts the first colour it meets. When a
						// run ends, the wildcards just before the breaking cell also start the
						// next run, so one wildcard can complete runs on both sides.
						for (int x = 0; x < 7; x++) {
							int color = -1;
							int runLength = 0;
							int wildcards = 0;
							for (int y = 0; y < 7 + 1; y++) {
								if (y < 7 && (color == (int) matrix[x][y] || color + 8 == (int) matrix[x][y] || 6 == color || (color != -1 && (6 == (int) matrix[x][y] || 14 == (int) matrix[x][y])))) {
									runLength++;
									if (6 == color && color != (int) matrix[x][y])
										color = (int) matrix[x][y];
									if (color>=9)
										color -= 8;
								} else {
									if (runLength >= 4) {
										if (clearing == null)
											clearing = new boolean[7][7];
										for (int i = y - runLength; i < y; i++) {
											clearing[x][i] = true;
											matrix[x + 21][i] = 0;
										}
										matched = true;
										// Points per run are length × (10 + 2 × level) + length ×
										// 15; a run of 4 at level 2 gives 4 × 14 + 60 = 116.
										state[2] += (int) (runLength * (10+2*state[3])) + runLength * 15;
									}
									for (int i = y - 1; i >= 0 && (matrix[x][i] == 6 || matrix[x][i] == 14); i--)
										wildcards++;
									runLength = 1 + wildcards;
									if (y < 7) {
										color = (int) matrix[x][y];
										if (color >= 9)
											color -= 8;
										wildcards = 0;
									}
								}
							}
						}
						// Vertical runs, with the same rules applied down each column.
						for (int y = 0; y < 7; y++) {
							int color=-1;
							int runLength=0;
							int wildcards = 0;
							for (int x=0; x < 8; x++) {
								if (x < 7 && (color == (int) matrix[x][y] || color + 8 == (int) matrix[x][y] || 6 == color || (color != -1 && (6 == (int) matrix[x][y] || 14 == (int) matrix[x][y])))) {
									runLength++;
									if (6 == color && color != (int) matrix[x][y])
										color = (int) matrix[x][y];
									if (color>=9)
										color -= 8;
								} else{
									if (runLength >= 4) {
										if (clearing == null)
											clearing = new boolean[7][7];
										for (int i = x - runLength; i < x; i++) {
											clearing[i][y] = true;
											matrix[i + 21][y] = 0;
										}
										matched = true;
										state[2] += (int) (runLength * (10+2*state[3])) + runLength * 15;
									}
									for (int i = x-1; i >= 0 && (matrix[i][y] == 6 || matrix[i][y] == 14); i--)
										wildcards++;
									runLength = 1 + wildcards;
									if (x < 7) {
										color = (int) matrix[x][y];
										if (color >= 9)
											color -= 8;
										wildcards = 0;
									}
								}
							}
						}
						if (clearing != null)
							for (int x = 0; x < 7; x++) {
								// In each column the lowest cleared cell and every cell above it
								// get speed -1, lifting them briefly; this keeps the board moving,
								// which delays removal and drives the fade counters.
								boolean raise = false;
								for (int y = 6; y >= 0; y--) {
									if (clearing[y][x])
										raise = true;
									if (raise)
										matrix[y + 14][x] = -1;
								}
							}
						// a turn without a match marks a random piece
						if (!matched && clickCol >= 0 && clickRow >= 0 && !moving && matrix[clickRow][clickCol] > 1 && matrix[clickRow][clickCol] < 6) {
							// The draw repeats until it hits a cell below 9, so a marked piece is
							// never marked twice; adding 8 keeps the colour, e.g. blue 3 becomes
							// 11.
							int x, y;
							do {
								x = (int) (Math.random()*7);
								y = (int) (Math.random()*7);
							} while (matrix[y][x] >= 9);
							matrix[y][x] += 8;
						}
						// the game is over once a whole row or column is marked
						boolean gameOver = false;
						// The inner loop stops at the first cell not above 6, so the index reaches
						// 6 only when all seven cells are marked; an unmarked wildcard (6) breaks
						// the line.
						for (int x = 0; x < 7; x++)
							for (int y = 0; y < 7 && matrix[x][y] > 6; y++)
								if (y == 6)
									gameOver = true;
						for (int y = 0; y < 7; y++)
							for (int x = 0; x < 7 && matrix[x][y] > 6; x++)
								if (x == 6)
									gameOver = true;
						if (gameOver) {
							// The score is not reset here, so the menu can still show it.
							state[14] = 0;
						}
						if (state[7] >= state[6]) {
							// Reaching the target regenerates the board and raises the level while
							// the points carry over.
							matrix[0][0] = -1;
							state[3]++;
						}
					}
				}
				else {
					// Back in the menu the frame grows first, and the start button responds only
					// once it is full width; board generation then replaces this target of 100
					// with the level-based one.
					if (state[4] < 624)
						state[4] += 2.5;
					else if (state[13] > 0 && state[0] >= 240 && state[0] <= 400 && state[1] >= 360 && state[1] <= 400) {
						state[14] = 1;
						matrix[0][0] = -1;
						state[2] = 0;
						state[3] = 0;
						state[6] = 100;
					}
					// The press flag is dropped on every menu tick, so a press while the frame is
					// growing does nothing.
					state[13] = 0;
				}
			}

			lastTime = now;
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 640, 480);
			// The light board background appears only at game width; during the transition only
			// the outline is drawn at the current width.
			if (state[14] > 0 && state[4] <= 465) {
				g.setColor(new Color(230,230,230));
				g.fillRoundRect(6, 6, (int) (state[4]), 464, 30, 30);
			}
			g.setColor(Color.DARK_GRAY);
			g.setStroke(new BasicStroke(3));
			g.drawRoundRect(6, 6, (int) (state[4]), 464, 30, 30); 
			if (state[14] <= 0) {
				g.drawLine(6, 210, (int) (6 + state[4]), 210);
				g.drawLine(6, 270, (int) (6 + state[4]), 270);
				g.setColor(Color.BLACK);
				// Menu text waits until the frame is nearly full width; the last growth step lands
				// exactly on 624.
				if (state[4] >= 620) {
					g.setFont(g.getFont().deriveFont(50f).deriveFont(Font.BOLD));
					String title = "ApoTurn4k";
					g.drawString(title, 320 - g.getFontMetrics().stringWidth(title) / 2, 255);
					if (state[2] > 0) {
						String points = "Points: " + String.valueOf((int) state[2]);
						g.drawString(points, 320 - g.getFontMetrics().stringWidth(points) / 2, 125);
					}
					g.setFont(g.getFont().deriveFont(30f).deriveFont(Font.BOLD));
					String button = "start";
					g.drawString(button, 320 - g.getFontMetrics().stringWidth(button) / 2, 390);
					g.setColor(Color.GRAY);
					if (state[0] >= 240 && state[0] <= 400 && state[1] >= 360 && state[1] <= 400)
						g.setColor(Color.YELLOW);
					g.drawRoundRect(240, 360, 160, 40, 5, 5);
				}
				

			}
			else if (state[4] <= 465) {
				// Hover test with the same cell maths as clicks, used only for the highlight ring.
				int clickCol = -1, clickRow = -1;
				if (state[0] >= 10 && state[0] < 465 && state[1] >= 10 && state[1] < 465) {
					clickCol = (int) ((state[0] - 10) / 65);
					clickRow = (int) ((state[1] - 10) / 65);
				}
				g.setClip(10, 10, 455, 455);
				for (int x = 0; x < 7; x++) {
					for (int y = 0; y < matrix[0].length; y++) {
						g.setStroke(new BasicStroke(5));
						// Each cell is drawn at column y and row x, shifted up by its fall offset;
						// the ring is yellow over a piece that can be turned and red over a
						// wildcard or marked piece.
						if (matrix[x][y] > 0) {
							if (clickCol >= 0 && clickRow >= 0)
								if (clickCol == y && clickRow == x) {
									if (matrix[x][y] >= 2 && matrix[x][y] <= 5)
										g.setColor(Color.YELLOW);
									else
										g.setColor(Color.RED);
									g.drawOval(11 + y * 65, 11 + x * 65 - (int) (matrix[x + 7][y]), 58, 58);
								}
							if (matrix[x][y] >= 2) {
								// Each colour is a thick ring clipped to one half: green shows its
								// top, blue its right, orange its bottom and red its left, so each
								// turn reads as a quarter rotation. A cell being cleared fades
								// with alpha 255 - 2.5 × its fade counter, e.g. 155 after 40
								// ticks.
								g.setStroke(new BasicStroke(15));
								if (matrix[x][y]==2||matrix[x][y] == 10){
									g.setClip(11+y*65,21+ x * 65 - (int) matrix[x + 7][y], 58, 29);
									g.setColor(Color.GREEN);
									if (clearing != null && clearing[x][y]) {
										g.setColor(new Color(g.getColor().getRed(), g.getColor().getGreen(), g.getColor().getBlue(), (int) (255 - matrix[x + 21][y] * 2.5)));
									}
                                    g.drawOval(20+y*65, 30 + x * 65 - (int) matrix[x + 7][y], 40, 40);
								} else if (matrix[x][y]==3||matrix[x][y] == 11){
									g.setClip(-1+y*65+29,11+x*65-(int)matrix[x+7][y],29,58);
									g.setColor(Color.BLUE);
									if (clearing != null && clearing[x][y]) {
										g.setColor(new Color(g.getColor().getRed(), g.getColor().getGreen(), g.getColor().getBlue(), (int) (255 - matrix[x + 21][y] * 2.5)));
									}
									g.drawOval(8+y*65,20+x*65-(int)matrix[x+7][y],40,40);
								} else if (matrix[x][y]==4||matrix[x][y] == 12){
									g.setClip(11+y*65,-2+x*65+29-(int)matrix[x+7][y],58,29);
									g.setColor(Color.ORANGE);
									if (clearing != null && clearing[x][y]) {
										g.setColor(new Color(g.getColor().getRed(), g.getColor().getGreen(), g.getColor().getBlue(), (int) (255 - matrix[x + 21][y] * 2.5)));
									}
									g.drawOval(20+y*65,7+x*65-(int)matrix[x+7][y],40,40);
								} else if (matrix[x][y]==5||matrix[x][y]==13) {
									g.setClip(22+y*65,11+x*65-(int)matrix[x+7][y],29,58);
									g.setColor(Color.RED);
									if (clearing != null && clearing[x][y]) {
										g.setColor(new Color(g.getColor().getRed(), g.getColor().getGreen(), g.getColor().getBlue(), (int) (255 - matrix[x + 21][y] * 2.5)));
									}
									g.drawOval(31+y*65,20+x*65-(int)matrix[x+7][y],40,40);
								} else if (matrix[x][y] == 6||matrix[x][y]==14) {
									g.setColor(Color.MAGENTA);
									if (clearing != null && clearing[x][y]) {
									  g.setColor(new Color(g.getColor().getRed(), g.getColor().getGreen(), g.getColor().getBlue(), (int) (255 - matrix[x + 21][y] * 2.5)));
									}
									g.drawOval(20 + y * 65, 20 + x * 65 - (int) matrix[x + 7][y], 40, 40	);
								}
								// Marked pieces get a black circle and cross drawn over them,
								// clipped to their own cell.
								if (matrix[x][y] > 8) {		  								
									g.setClip(11 + y * 65, 11 + x * 65 - (int) matrix[x + 7][y], 58, 58);
									g.setStroke(new BasicStroke(2));
									g.setColor(Color.BLACK);
									g.drawOval(26 + y * 65, 26 + x * 65 - (int) matrix[x + 7][y], 30, 30);
									g.drawLine(26 + y * 65, 41 + x * 65 - (int) matrix[x + 7][y], 56 + y * 65, 41 + x * 65 - (int) matrix[x + 7][y]);
									g.drawLine(41 + y * 65, 26 + x * 65 - (int) matrix[x + 7][y], 41 + y * 65, 56 + x * 65 - (int) matrix[x + 7][y]);
								}
							}
						}
						// The clip is reset after every cell because each piece narrows it to its
						// own half-ring.
						g.setClip(6, 6, 460, 460);
					}
				}
				g.setColor(Color.BLACK);
				g.setStroke(new BasicStroke(1));
				g.setClip(0, 0, 640, 480);
				g.setStroke(new BasicStroke(3));
				g.setFont(g.getFont().deriveFont(20f).deriveFont(Font.BOLD));
				g.drawString("points", 480, 25);
				g.drawString("level", 480, 310);
				
				g.fillOval(540, 265, 50, 50);
				// The score is shown one digit per 30 px circle stacked downward, so 1250 takes
				// circles starting at y 15, 45, 75 and 105.
				for (int i = 0; i < String.valueOf((int) state[2]).length(); i++) {
					g.fillOval(580,15 + i * 30, 30, 30);
				}
				g.setColor(Color.DARK_GRAY);
				g.drawOval(540, 265, 50, 50);
				g.drawLine(470, 30, 580,30);
				g.drawLine(470, 290, 540, 290);
				for (int i = 0; i < String.valueOf((int) state[2]).length(); i++) {
					g.drawOval(580,15 + i * 30, 30, 30);
				} 
				g.setColor(Color.WHITE);
				g.setFont(g.getFont().deriveFont(40f).deriveFont(Font.BOLD));
				String level = String.valueOf((int) (state[3] + 1));
				g.drawString(level, 565 - g.getFontMetrics().stringWidth(level) / 2, 305);
				g.setFont(g.getFont().deriveFont(25f).deriveFont(Font.BOLD));
				for (int i = 0; i < String.valueOf((int) state[2]).length(); i++) {
					String digit = String.valueOf((int) state[2]).substring(i, i + 1);
					g.drawString(digit, 595 - g.getFontMetrics().stringWidth(digit) / 2, 40 + i * 30);
				}

				g.setColor(Color.BLACK);
				g.drawRect(480, 50, 30, 238);
				// The bar fills from the bottom in proportion to pieces cleared over the target:
				// 100 of 200 fills 119 of its 238 px.
				g.fillRect(480, (int) (288-state[7]*238/state[6]), 30, (int) (state[7]*238/state[6]));

				g.setFont(g.getFont().deriveFont(30f).deriveFont(Font.BOLD));
				String button = "menu";
				g.drawString(button, 555 - g.getFontMetrics().stringWidth(button) / 2, 455);
				button = "restart";
				g.drawString(button, 555 - g.getFontMetrics().stringWidth(button) / 2, 405);
				g.setColor(Color.GRAY);
				// Button highlights use the same rectangles as the hit tests in the update tick.
				if (state[0] >= 480 && state[0] <= 630 && state[1] >= 425 && state[1] <= 465) {
					g.setColor(Color.YELLOW);
				}
				g.drawRoundRect(480, 425, 150, 40, 5, 5);
				g.setColor(Color.GRAY);
				if (state[0] >= 480 && state[0] <= 630 && state[1] >= 375 && state[1] <= 415) {
					g.setColor(Color.YELLOW);
				}
				g.drawRoundRect(480, 375, 150, 40, 5, 5); 
			}
			
			appletGraphics.drawImage(img, 0, 0, null);

			try {
				Thread.sleep(10);
			} catch (final Exception e) {
			}
			// Leaving the loop ends this thread once the applet stops being active.
			if (!isActive()) break;
		}
	}

	@Override
	public final boolean handleEvent(final Event e) {
		// Uses the AWT 1.0 event model. A press only sets flag 13 and keeps the last moved
		// position, which the update tick reads and then clears; returning false reports the event
		// as not handled.
		switch (e.id) {
		case Event.MOUSE_DOWN:
			state[13] = 1;
			break;
		case Event.MOUSE_MOVE:
		case Event.MOUSE_DRAG:
			state[0] = e.x;
			state[1] = e.y;
		}
		return false;
	}

}
