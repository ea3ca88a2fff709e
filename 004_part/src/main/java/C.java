/*
 * A six-by-six sliding-block puzzle. handleEvent only stores raw mouse coordinates and press and
 * release flags in state. The loop in run consumes them in fixed 10 ms update steps: it loads
 * levels, turns a drag into a clamped pixel offset for one block, snaps that block to a cell on
 * release, and redraws each frame into an off-screen image. board holds a block code at each
 * block's top-left cell, and board[0][0] set to -1 asks the next update step to reload the current
 * level. A level is solved once the code-1 block's top-left sits at row 2, column 5.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class C extends Applet implements Runnable {
	/**
	 * Each string lists 36 digits row by row for the 6x6 board: 0 empty, 1 the two-wide block that
	 * must reach row 2 column 5, 2 and 3 vertical blocks two and three cells tall, 4 and 5
	 * horizontal blocks two and three cells wide. Only a block's top-left cell holds its code, the
	 * other cells it covers stay 0, and code n is drawn with objects[n-1].
	 */
	private final String[] LEVELS = new String[]{"000000000000100000000000000000000000", "400003300300010000000000200040005000", "000300000000210000025000002400400000", "000000000000010300040003020000004000", "200500000003100020500000002040400400", "300300000000010000002500000002005000", "400302300030010002050000200040000040", "400200400033010300402000200000000500", "024022000200010002004000000200000000", "004040000203102020330000004040000400", "000403004020102200400040402500400500", "024040000240100032350000002002000000", "050022020000003102400000200240040000", "402040400003310000050000000240400040", "200500040200102003000000002400000500", "240003003000100000000500000020500000", "404020002003020100300400000240040040", "402000000040221022004000002040400000", "040400404033331000002200000040040400", "404023204000023100000500000000400000", "250000004040102000400300500022500000", "402300400000310000050000004000500000", "002400000020021000004020050000000000", "340300000000010000002500000002005000", "402300300000010000050000000000000500", "002500200340010000020040204002050000", "005003002400000100002240000040005000", "002400020000201020040000500020400000", "402040400003310020050000020240000040", "020500200230010002250000002002000400"};
	/**
	 * Written by handleEvent on the AWT event thread and read by the loop thread in run; press
	 * coordinates of -1 mean no press is pending.
	 */
	private final int[] state = new int[14];

	// 00 = mouse x
	// 01 = mouse y
	// 02 = mouse x current (while dragging)
	// 03 = mouse y current (while dragging)
	// 04 = mouse x pressed
	// 05 = mouse y pressed
	// 06 = current level
	// 07 = movecount
	// 08 = movement delta x
	// 09 = movement delta y
	// 10 = -1 if no object is selected, else column of the object being dragged
	// 11 = -1 if no object is selected, else row of the object being dragged
	// 12 = mouse pressed
	// 13 = mouse released

	private final int[][] board = new int[6][6];

	/**
	 * Each call starts a new thread running the game loop in run.
	 */
	public final void start() {
		new Thread(this).start();
	}

	public final void run() {
		// The static background is built once: a white canvas with a sketched frame of random
		// semi-transparent dots around the board area from 50 to 350, plus the exit and button
		// outlines below.
		BufferedImage imgNoise = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2NoiseImg = imgNoise.createGraphics();

		g2NoiseImg.setColor(Color.WHITE);
		g2NoiseImg.fillRect(0, 0, 400, 400);

		g2NoiseImg.setColor(new Color(120,120,120, 180));
		// Each border pixel gets a dot with about a 70% chance, shifted by up to 2 px and sized 1
		// to 4 px, so the line looks hand drawn.
		for(int i = 50; i < imgNoise.getWidth()-50; i++) {
			if(Math.random()*100 > 30)
				g2NoiseImg.fillOval(i+(int)(Math.random() * 3),     50+         (int)(Math.random() * 3), (int)(1+Math.random()*4), (int)(1+Math.random()*4));
			if(Math.random()*100 > 30)
				g2NoiseImg.fillOval(i+(int)(Math.random() * 3), imgNoise.getHeight()-50-5+(int)(Math.random() * 3), (int)(1+Math.random()*4), (int)(1+Math.random()*4));
		}
		for(int i = 50; i < imgNoise.getHeight()-50; i++) {
			if(Math.random()*100 > 30)
				g2NoiseImg.fillOval(        50+(int)(Math.random() * 3),     i+         (int)(Math.random() * 3), (int)(1+Math.random()*4), (int)(1+Math.random()*4));
			if(Math.random()*100 > 30)
				g2NoiseImg.fillOval(imgNoise.getWidth()-50-5+(int)(Math.random() * 3), i+(int)(Math.random() * 3), (int)(1+Math.random()*4), (int)(1+Math.random()*4));
		}

		// Cuts the frame open at the right edge of row 2 (y 150 to 200) and draws dotted rails at
		// y 148 and 198 out to the canvas edge, marking the exit corridor for the code-1 block.
		g2NoiseImg.setColor(Color.WHITE);
		g2NoiseImg.fillRect(300, 150, 100, 50);
		g2NoiseImg.setColor(new Color(120,120,120, 180));
		for(int i = 350; i < imgNoise.getWidth(); i++) {
			if(Math.random()*100 > 30)
				g2NoiseImg.fillOval(i +(int)(Math.random() * 3), 148+(int)(Math.random() * 3), (int)(1+Math.random()*4), (int)(1+Math.random()*4));
			if(Math.random()*100 > 30)
				g2NoiseImg.fillOval(i +(int)(Math.random() * 3), 198+(int)(Math.random() * 3), (int)(1+Math.random()*4), (int)(1+Math.random()*4));

		}

		// Outline of the button strip: lines at y 365 and 395 from x 110 to 290, with dividers at
		// x 110, 160, 240 and 290 that match the hit boxes tested in the update step.
		for(int i = 110; i < imgNoise.getWidth()-110; i++) {
			if(Math.random()*100 > 30) {
				g2NoiseImg.fillOval(i+(int)(Math.random() * 3), 365+(int)(Math.random() * 3), (int)(1+Math.random()*4), (int)(1+Math.random()*4));
				g2NoiseImg.fillOval(i+(int)(Math.random() * 3), 395+(int)(Math.random() * 3), (int)(1+Math.random()*4), (int)(1+Math.random()*4));
			}
		}
		for(int i = 365; i < imgNoise.getHeight(); i++) {
			if(Math.random()*100 > 30) {
				g2NoiseImg.fillOval( 110+(int)(Math.random() * 3),     i+(int)(Math.random() * 3), (int)(1+Math.random()*4), (int)(1+Math.random()*4));
				g2NoiseImg.fillOval( 290+(int)(Math.random() * 3),     i+(int)(Math.random() * 3), (int)(1+Math.random()*4), (int)(1+Math.random()*4));
				g2NoiseImg.fillOval( 240+(int)(Math.random() * 3),     i+(int)(Math.random() * 3), (int)(1+Math.random()*4), (int)(1+Math.random()*4));
				g2NoiseImg.fillOval( 160+(int)(Math.random() * 3),     i+(int)(Math.random() * 3), (int)(1+Math.random()*4), (int)(1+Math.random()*4));
			}
		}

		// Sprites 0 to 4 match block codes 1 to 5 at 50 px per cell, e.g. code 3 spans one column
		// and three rows, so its sprite is 50x150; sprites 5 to 8 are the level-switch arrows.
		BufferedImage[] objects = new BufferedImage[9];
		objects[0] = new BufferedImage(100, 50, BufferedImage.TYPE_INT_ARGB);
		objects[1] = new BufferedImage( 50,100, BufferedImage.TYPE_INT_ARGB);
		objects[2] = new BufferedImage( 50,150, BufferedImage.TYPE_INT_ARGB);
		objects[3] = new BufferedImage(100, 50, BufferedImage.TYPE_INT_ARGB);
		objects[4] = new BufferedImage(150, 50, BufferedImage.TYPE_INT_ARGB);

		for(int i = 0; i < 5; i++) {
			Graphics2D g2 = objects[i].createGraphics();
			g2.setColor(new Color(215,215,215));
			if(i == 0)
				g2.setColor(new Color(128,140,159));
			else if(i == 1 || i == 3)
				g2.setColor(new Color(180,180,180));
			// The fill leaves 2 px free at the top and left and 3 px at the right and bottom,
			// where the dotted outline is drawn.
			g2.fillRect(2, 2, objects[i].getWidth()-5, objects[i].getHeight()-5);

			g2.setColor(new Color(120,120,120, 180));
			for(int j = 0; j < objects[i].getWidth(); j++) {
				if(Math.random()*100 > 30)
					g2.fillOval(j+(int)(Math.random() * 3),                        0+(int)(Math.random() * 3), (int)(1+Math.random()*3), (int)(1+Math.random()*3));
				if(Math.random()*100 > 30)
					g2.fillOval(j+(int)(Math.random() * 3), objects[i].getHeight()-5+(int)(Math.random() * 3), (int)(1+Math.random()*3), (int)(1+Math.random()*3));
			}
			for(int j = 0; j < objects[i].getHeight(); j++) {
				if(Math.random()*100 > 30)
					g2.fillOval(                      0+(int)(Math.random() * 3), j+(int)(Math.random() * 3), (int)(1+Math.random()*3), (int)(1+Math.random()*3));
				if(Math.random()*100 > 30)
					g2.fillOval(objects[i].getWidth()-5+(int)(Math.random() * 3), j+(int)(Math.random() * 3), (int)(1+Math.random()*3), (int)(1+Math.random()*3));
			}
		}

		objects[5] = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
		objects[6] = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
		objects[7] = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
		objects[8] = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
		// Each arrow is two dotted diagonals meeting at mid-height: sprites 5 and 6 have the tip
		// on the left (previous level), 7 and 8 on the right (next level), and 6 and 8 are the
		// yellow hover versions.
		for(int i = 5; i < 9; i++) {
			Graphics2D g2 = objects[i].createGraphics();
			g2.setColor(new Color(120,120,120, 180));
			if(i == 6 || i == 8) {
				g2.setColor(new Color(200,200,0, 180));
			}
			for(int k = 0; k < objects[6].getWidth()-4; k++) {
				if(Math.random()*100 > 20) {
					if(i <= 6) {
						g2.fillOval(k +(int)(Math.random() * 1), k/2+objects[6].getHeight()/2 + (int)(Math.random() * 1), (int)(1+Math.random()*2), (int)(1+Math.random()*2));
						g2.fillOval(k +(int)(Math.random() * 1), -k/2+objects[6].getHeight()/2 + (int)(Math.random() * 1), (int)(1+Math.random()*2), (int)(1+Math.random()*2));
					}
					else {
						g2.fillOval(objects[6].getWidth()-4-k +(int)(Math.random() * 1), k/2+objects[6].getHeight()/2 +(int)(Math.random() * 1), (int)(1+Math.random()*2), (int)(1+Math.random()*2));
						g2.fillOval(objects[6].getWidth()-4-k +(int)(Math.random() * 1), -k/2+objects[6].getHeight()/2 +(int)(Math.random() * 1), (int)(1+Math.random()*2), (int)(1+Math.random()*2));
					}
				}
			}
		}

		BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2Img = img.createGraphics();

		g2Img.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Every frame is composed in img and copied to this screen graphics in one call, so the
		// screen only receives finished frames.
		Graphics2D screen = (Graphics2D)getGraphics();

		long lastTime = System.nanoTime(),
			 lag = 0,
			 now = lastTime;

		int physupdate = 1000000 * 10;// 10 ms per update step
		String s = "";
		// The -1 sentinel makes the first update step load level state[6], which starts at 0; the
		// selection starts empty.
		board[0][0] = -1;
		state[10] = -1;

		do { // game loop
			now = System.nanoTime();

			// lag collects elapsed nanoseconds and the inner loop spends it in 10 ms steps, so a
			// slow frame runs several updates and a fast one may run none.
			lag += now - lastTime;

			while(lag >= physupdate) {// constant physics update rate
				lag -= physupdate;
				//------------------------------------------------------
				// State update
				if(board[0][0] == -1) {
					// Stepping past either end wraps: after the last level comes the first, and
					// before the first comes the last.
					if(state[6] >= LEVELS.length)
						state[6] = 0;
					if(state[6] < 0)
						state[6] = LEVELS.length - 1;
					s = LEVELS[state[6]];

					for(int y = 0; y < 6; y++) {
						for(int x = 0; x < 6; x++) {
							// Each cell is one character of the level string at index y*6+x, e.g.
							// row 2 column 0 is index 12.
							board[y][x] = Integer.valueOf(s.substring((y*6)+x, (y*6)+x+1));
						}
					}

					// Clearing moves, the release flag, the selection and the press means the
					// click that caused the reload cannot also grab a block.
					state[7] = 0;

					//reset system
					state[13] = 0;
					state[10] = state[11] = -1;
					state[4] = state[5] = -1;
				}
				else if(state[13] > 0 && state[10] >= 0) {
					// On release with a selection, the block snaps to the nearest cell: adding 25
					// rounds to the closest multiple of 50. Column 1 dragged 30 px right gives
					// (50+30+25)/50 = 2, while 20 px gives 95/50 = 1 and the block stays. A
					// non-zero x offset means a horizontal move; otherwise the y offset is used.
					int x = state[10], y = state[11];
					if(state[8] != 0) {
						x = (state[10]*50 + state[8] + 25) / 50;
					}
					else {
						y = (state[11]*50 + state[9] + 25) / 50;
					}

					state[13] = 0;

					// Only a real change of cell counts as a move; the code is copied to the new
					// top-left cell and the old one is cleared.
					if(state[10] != x || state[11] != y) {
						state[7]++;

						board[y][x] = board[state[11]][state[10]];
						board[state[11]][state[10]] = 0;

						state[10] = state[11] = -1;
						state[4] = state[5] = -1;

						// Adding one step to lag restores what this step consumed, so another
						// update runs in this frame and reloads the board before it is drawn.
						if(board[2][5] == 1) {
							state[6]++;
							board[0][0] = -1;
							lag += physupdate;
						}
					}
				}
				else {
					// Button hits test the press position in the strip y 365 to 395: x 110 to 160
					// is the previous level, 240 to 290 the next, 160 to 240 reset. Each hit
					// clears the press coordinates, so one click acts once.
					if(state[4] > 110 && state[4] < 160 && state[5] > 365 && state[5] < 395) {
						state[6]--;
						board[0][0] = -1;
						lag += physupdate;

						state[4] = state[5] = -1;
					}
					else if(state[4] > 240 && state[4] < 290 && state[5] > 365 && state[5] < 395) {
						state[6]++;
						board[0][0] = -1;
						lag += physupdate;

						state[4] = state[5] = -1;
					}
					else if(state[4] > 160 && state[4] < 240 && state[5] > 365 && state[5] < 395) {
						board[0][0] = -1;
						lag += physupdate;

						state[4] = state[5] = -1;
					}
					else if(state[4] > 50 && state[4] < 350 && state[5] > 50 && state[5] < 350) {
						// The pressed cell is found from the canvas position. One pass over board
						// then marks every covered cell in occupied and, if the pressed cell lies
						// inside a block, moves (x,y) to that block's top-left. For example, a
						// press on the lower cell of a code-2 block anchored at column 3, row 3
						// selects (3,3).
						boolean[][] occupied = new boolean[6][6];
						int x = (state[4]-50)/50,
							y = (state[5]-50)/50;

						for(int yy = 0; yy < 6; yy++) {
							for(int xx = 0; xx < 6; xx++) {
								if(board[yy][xx] != 0) {
									if(board[yy][xx] == 1) {// horizontal
										if(yy == y && (xx == x || xx+1 == x)) {
											x = xx;
											y = yy;
										}

										occupied[yy][xx] = true;
										occupied[yy][xx+1] = true;
									}
									else if(board[yy][xx] == 4) {// horizontal
										if(yy == y && (xx == x || xx+1 == x)) {
											x = xx;
											y = yy;
										}

										occupied[yy][xx] = true;
										occupied[yy][xx+1] = true;
									}
									else if(board[yy][xx] == 5) {// horizontal
										if(yy == y && (xx == x || xx+1 == x || xx+2 == x)) {
											x = xx;
											y = yy;
										}

										occupied[yy][xx] = true;
										occupied[yy][xx+1] = true;
										occupied[yy][xx+2] = true;
									}
									else if(board[yy][xx] == 2) {// vertical
										if(xx == x && (yy == y || yy+1 == y)) {
											x = xx;
											y = yy;
										}

										occupied[yy][xx] = true;
										occupied[yy+1][xx] = true;
									}
									else if(board[yy][xx] == 3) {// vertical
										if(xx == x && (yy == y || yy+1 == y || yy+2 == y)) {
											x = xx;
											y = yy;
										}

										occupied[yy][xx] = true;
										occupied[yy+1][xx] = true;
										occupied[yy+2][xx] = true;
									}
								}
							}
						}

						// Selection and offset are recomputed from the press and the latest drag
						// position on every step while the button is held. An empty cell can
						// become the selection but gets no offset, so releasing it moves nothing.
						state[10] = x;
						state[11] = y;
						state[8] = state[9] = 0;
						if(state[2] > 0 && state[2] < 400 && state[3] > 0 && state[3] < 400) {
							// Positions are relative to the selected block's cell origin; only
							// their difference, the drag distance, is used.
							int curX = state[2]-state[10]*50-50;
							int curY = state[3]-state[11]*50-50;
							int pressX = state[4]-state[10]*50-50;
							int pressY = state[5]-state[11]*50-50;

							if(board[state[11]][state[10]] == 2 || board[state[11]][state[10]] == 3) {
								int blockcount = 2;//movement block count
								if(board[state[11]][state[10]] == 3) {
									blockcount = 3;
								}

								// moveMin is the lowest allowed top in board coordinates (0 is the
								// board edge) and moveMax the highest allowed bottom in canvas
								// coordinates (350 is the board edge). Only the side the drag
								// heads toward is scanned, and the nearest occupied cell there
								// sets the limit.
								int moveMin = 0, moveMax = 350;
								if(curY < pressY) {
									for(int i = state[11]-1; i >= 0; i--) {
										if(occupied[i][state[10]]) {
											moveMin = (i+1)*50;
											break;
										}
									}
								}
								else {
									for(int i = state[11]+blockcount; i < 6; i++) {
										if(occupied[i][state[10]]) {
											moveMax = (i+1)*50;
											break;
										}
									}
								}

								// Inside the limits the offset follows the mouse; otherwise it is
								// clamped to touch the limit. A two-tall block at row 1 dragged 80
								// px up with nothing above has top 50-80 = -30 <= 0, so the offset
								// becomes -50 and release snaps it to row 0.
								if(state[11]*50 + curY - pressY > moveMin && (state[11]+blockcount+1)*50 + (curY - pressY) < moveMax)
									state[9] = state[3] - state[5];
								else if(state[11]*50 + curY - pressY <= moveMin)
									state[9] = -state[11]*50 + moveMin;
								else if((state[11]+blockcount+1)*50 + (curY - pressY) >= moveMax)
									state[9] = moveMax-(state[11]+blockcount+1)*50;
							}
							else if(board[state[11]][state[10]] > 0) {
								int blockcount = 2;//movement block count
								if(board[state[11]][state[10]] == 5) {
									blockcount = 3;
								}

								int moveMin = 0, moveMax = 350;
								// The target block may reach canvas x 400, past the board edge at
								// 350, so it can slide through the exit gap until its top-left is
								// column 5.
								if(board[state[11]][state[10]] == 1) {
									moveMax = 400;
								}
								if(curX < pressX) {
									for(int i = state[10]-1; i >= 0; i--) {
										if(occupied[state[11]][i]) {
											moveMin = (i+1)*50;
											break;
										}
									}
								}
								else {
									for(int i = state[10]+blockcount; i < 6; i++) {
										if(occupied[state[11]][i]) {
											moveMax = (i+1)*50;
											break;
										}
									}
								}

								if(state[10]*50 + curX - pressX > moveMin && (state[10]+blockcount+1)*50 + (curX - pressX) < moveMax)
									state[8] = state[2] - state[4];
								else if(state[10]*50 + curX - pressX <= moveMin)
									state[8] = -state[10]*50 + moveMin;
								else if((state[10]+blockcount+1)*50 + (curX - pressX) >= moveMax)
									state[8] = moveMax-(state[10]+blockcount+1)*50;
							}
						}
					}
					else {
						// A press outside the board and buttons, or no pending press (coordinates
						// -1), drops the selection.
						state[10] = -1;
						state[11] = -1;
					}
				}

				// The flags are cleared after every step, so a release is acted on at most once.
				state[12] = 0;
				state[13] = 0;
				//------------------------------------------------------
			}

			//------------------------------------------------------
			g2Img.drawImage(imgNoise, 0, 0, null);

			// Blocks are drawn from their top-left cell at 50 px per cell plus a 50 px margin;
			// only the selected block gets the drag offset.
			for(int y = 0; y < 6; y++) {
				for(int x = 0; x < 6; x++) {
					if(board[y][x] > 0) {
						int mx = 0, my = 0;
						if(x == state[10] && y == state[11]) {
							mx = state[8];
							my = state[9];
						}
						g2Img.drawImage(objects[board[y][x]-1], 50+x*50+mx, 50+y*50+my, null);
					}
				}
			}

			g2Img.setColor(new Color(120,120,120));
			g2Img.setFont(g2Img.getFont().deriveFont(20.0f).deriveFont(Font.BOLD));
			s = "ApoBlockLock4k";
			g2Img.drawString(s, 200-g2Img.getFontMetrics().stringWidth(s)/2, 40);

			//draw level info
			try {
				g2Img.setFont(g2Img.getFont().deriveFont(15.0f).deriveFont(Font.BOLD));
				s = "level: " + String.valueOf(state[6]+1) + " / " + String.valueOf(LEVELS.length);
				g2Img.drawString(s, 10, 390);
				s = "moves: " + String.valueOf(state[7]);
				g2Img.drawString(s, 390-g2Img.getFontMetrics().stringWidth(s), 390);
			}
			catch(Exception e) {
			}

			//draw reset and level switch buttons
			{
				// Hover uses the last mouse-move position, while the actions use the press
				// position; this yellow colour only affects the reset label.
				if(state[0] > 160 && state[0] < 240 && state[1] > 365 && state[1] < 395) {
					g2Img.setColor(Color.YELLOW.darker());
				}

				s = "reset";
				g2Img.drawString(s, 200-g2Img.getFontMetrics().stringWidth(s)/2, 388);

				if(state[0] > 110 && state[0] < 160 && state[1] > 365 && state[1] < 395) {
					g2Img.drawImage(objects[6], 123, 373, null);
				}
				else {
					g2Img.drawImage(objects[5], 123, 373, null);
				}

				if(state[0] > 240 && state[0] < 290 && state[1] > 365 && state[1] < 395) {
					g2Img.drawImage(objects[8], 245, 373, null);
				}
				else {
					g2Img.drawImage(objects[7], 245, 373, null);
				}
			}

			// The finished frame is copied to the applet in a single draw.
			screen.drawImage(img, 0, 0, null);
			//------------------------------------------------------

			lastTime = now;

			// Sleeping yields the CPU between frames; the loop ends when the applet is no longer
			// active.
			try {
				Thread.sleep(10);
			}
			catch(Exception x) {

			}
		}
		while(isActive());
	}

	/**
	 * Input is only recorded here. ENTER, EXIT and UP clear the press coordinates, so the loop
	 * stops treating the button as held, and UP also raises the release flag that snaps the
	 * dragged block. DOWN sets the drag and press positions to the same point, so the first drag
	 * offset is zero. Returning false reports the event as not handled.
	 */
	public final boolean handleEvent(Event event) {
		switch(event.id) {
			case Event.MOUSE_MOVE:
				state[0] = event.x;
				state[1] = event.y;
				break;
			case Event.MOUSE_ENTER:
			case Event.MOUSE_EXIT:
				state[4] = -1;
				state[5] = -1;
				break;
			case Event.MOUSE_UP:
				state[12] = 0;
				state[13] = 1;
				state[4] = -1;
				state[5] = -1;
				break;
			case Event.MOUSE_DOWN:
				state[2] = event.x;
				state[3] = event.y;

				state[4] = event.x;
				state[5] = event.y;

				state[12] = 1;
				state[13] = 0;
				break;
			case Event.MOUSE_DRAG:
				state[2] = event.x;
				state[3] = event.y;
				break;
		}
		return false;
	}
}
