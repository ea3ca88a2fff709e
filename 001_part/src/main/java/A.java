import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
PushBlock
Goal: click on a block and push all other block which are directly adjacent in that direction with exactly the same amount of force
Other info: Elements with a frame around it are areas which have to be filled. A white arrow shows that a block lies next to the selected block in that direction.
*/
public class A extends Applet implements Runnable{

	
	//level design 0=free 1-7=free block which can be moved 8=already moved block 9=area which has to be filled  10=filled area Note: you have to enter all 100 blocks correctly or the applet will crash
	private final String[] LEVELS={"0000000000000000000000000000000000300000000000000000000000000090020000000000000000000000000000000000",
			"0000000000000000000000003000000000000000000000000000001000000000000000000090000000000000000000000000",
			"0000000000000000000000000000000000200900002000000000010100000000000000000000000000000000000000000000",
			"0000000000000000000000020030000000100000000000000000300000000000001000000000000000000090000000000000",
			"0000000000000000000000000120000000100000000100000000000003000009000000000000000000000000000000000000",
			"0000000000000000000000000000000000021000001000090000000010000001200000000000000000000000000000000000",
			"0000000000000012300000010000000002000000000300000000000000000000000000000000900000000000000000000000",
			"0000000000000000000000050040000020000000001000000000001000000000000000003000090000000000000000000000",
			"0000000000000000000000900020003000000000000100000000000001000000000060030030000000000000000000000000",
			"0000000000000300000000000000400000000100000010000000000900000400000000030000000000000100000000000000",
			"0000000000000400000000000003000000012000004000000000002000000000000200001000000000000000000000900000",
			"0000000000000000000000000203000003100000002000000000000000000000200090000000000000000000000000000000",
			"0000000000000020000000100000000000001020060000000005000000000003000000000000009000000000000000000000",
			"0000000000000000000000020009000000000000002000000003000000000000200000030000000000040300000000000000",
			"0000000000002000090000000000000000000000000001100000300000000000000200000404300000000000000000000000",
			"0000000000000000000000900002000000000000000000010000000003000002300000000002300000000000000000000000"};
	private final int[] state={0,0,0,0,0,0,0}; //level,mouse down,level finished (1=won, 2=restart),mouse x,mouse y,mouse click x,mouse click y
	private boolean[] keysDown=new boolean[256];
	//levelsize 10,blocksize 48,top start 20
	
	//start a thread
	public final void start() {
		// Enabling these events makes processEvent receive them without registering listeners.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		enableEvents(AWTEvent.KEY_EVENT_MASK);
		new Thread(this).start();
	}
	
	//render frames
	public final void run() {
		final int topBar=20;
		final int spare=60;
		// 480 is 10 columns of 48; height 560 is topBar 20 plus 480 plus the 60 pixel bar.
		final BufferedImage image=new BufferedImage(480, 560, BufferedImage.TYPE_INT_RGB); //trick:frame is rendered to a buffer and drawn with one call
		final Graphics2D g=image.createGraphics();
	   	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		final Graphics2D screen=(Graphics2D)getGraphics();
		long last=System.nanoTime();
		long wait=10000000L;
		int blocks[][]=new int[1][1];
		int markBlocks[][]=new int[1][1];
		// -1 marks that a level must be loaded; the 1x1 arrays only hold this marker until the
		// first step.
		blocks[0][0]=-1;
		
		//refresh until applet is no longer active
		do{
			
			//update the game in fixed steps
			final long time=System.nanoTime();
			wait+=time-last;
			// The game advances in fixed 10 ms steps (10,000,000 ns), catching up with several
			// steps after a slow frame.
			while(wait>=10000000L){
				wait-=10000000L;
				
				//get blocks new
				if(blocks[0][0]==-1){
					// Level index wraps in both directions.
					if(state[0]>= LEVELS.length)state[0]=0;
					if(state[0]<0)state[0]= LEVELS.length-1;
					final String level= LEVELS[state[0]];
					markBlocks= new int[10][10];
					blocks= new int[10][10];
					int pos=0;
					for(int y=0;y<blocks.length;y++)
					for(int x=0;x<blocks[0].length;x++){
						final char digit=level.charAt(pos);
						// A char widens to its code, so subtracting '0' turns each digit into its
						// cell value; one char per cell means only values 0-9 can be written in a
						// level, and each level string needs exactly 100 chars.
						blocks[y][x]=digit-'0';
						pos++;
					}
					state[1]=state[2]=state[3]=state[4]=0;
					// Keys are cleared on every level load so a held key switches level only once
					// per press event.
					keysDown= new boolean[256]; //forget all pressed keys
					continue;
				}
				
				//bottom buttons: previous level, next level, restart
				if(state[4]>500){
					if(state[4]>510&&state[4]<550&&state[1]==1){
						if(state[3]>70&&state[3]<110){
							state[0]=state[0]-1;
							blocks[0][0]=-1;
							// Adds one more step so the -1 marker is replaced by a fresh level
							// before this frame is drawn; otherwise the marker cell would be
							// rendered as a block for one frame.
							wait+=10000000L;
						}else if(state[3]>370&&state[3]<410){
							state[0]=state[0]+1;
							blocks[0][0]=-1;
							wait+=10000000L;
						}else if(state[3]>200&&state[3]<280){
							blocks[0][0]=-1;
							wait+=10000000L;
						}
					}
					continue;
				}
				
				//keyboard: N next level, P previous level, R restart
				if(keysDown['N']||keysDown['P']||keysDown['R']){
					if(keysDown['N'])state[0]=state[0]+1;
					if(keysDown['P'])state[0]=state[0]-1;
					blocks[0][0]=-1;
					wait+=10000000L;
					continue;
				}
				
				//after level win, restart level or continue
				if(state[2]>=1){
					if(state[1]==1){
						blocks[0][0]=-1;
						state[1]=0;
						// Only a win advances the level; state[2]==2 reloads the same level.
						if(state[2]==1)state[0]++;
						wait+=10000000L;
					}
					continue;
				}
				
				//if block is moved
				if(state[5]!=0){
					
					//get clicked square
					final int x1=state[5]/48;
					// For clicks in the top bar (y 0..19) the division truncates toward zero, so
					// they count as row 0.
					final int y1=(state[6]-topBar)/48;
					markBlocks= new int[10][10]; //clear markings
					if(blocks[y1][x1]>0&&blocks[y1][x1]<8){
						final int x2=state[3]/48;
						final int y2=(state[4]-topBar)/48;
						
						//get x,y movement diff
						int xMove=0;
						int yMove=0;
						// Only the cell directly beside the clicked block gives a direction;
						// diagonal or farther drags push nothing.
						if(x2==x1-1&&y2==y1)xMove=-1; //snap to top/left/right/bottom
						if(x2==x1+1&&y2==y1)xMove=1;
						if(x2==x1&&y2==y1-1)yMove=-1;
						if(x2==x1&&y2==y1+1)yMove=1;
						
						//if there even are at least 1 x/y diff continue
						if(xMove!=0||yMove!=0){
							
							//trying to push as many blocks as possible
							int countPush=1;
							// A block of value n places n moved blocks, each in the next cell in
							// that direction that holds no block (1-8). Example: a 3 pushed right
							// past an 8 lands in x1+1, x1+3 and x1+4 if x1+2 holds the 8.
							for(int i=0;i<blocks[y1][x1];i++){
								
								//go to first free spot
								while(true){
									
									//check for boundary
									if(y1+countPush*yMove<0||y1+countPush*yMove>=blocks.length||x1+countPush*xMove<0||x1+countPush*xMove>=blocks[0].length)break;
									
									//if not free, stop
									if(!(blocks[y1+countPush*yMove][x1+countPush*xMove]>0&&blocks[y1+countPush*yMove][x1+countPush*xMove]<9))break;
									countPush++;
								}
								
								//stop at the boundary
								if(y1+countPush*yMove<0||y1+countPush*yMove>=blocks.length||x1+countPush*xMove<0||x1+countPush*xMove>=blocks[0].length)break;
									
								//place the pushed block, filling an area if there is one (only marked while the mouse is down)
								if(blocks[y1+countPush*yMove][x1+countPush*xMove]==9){
									// While the mouse is still down (state[1]==1) the push is only
									// previewed in markBlocks; releasing it commits the same push
									// to blocks.
									if(state[1]==0)blocks[y1+countPush*yMove][x1+countPush*xMove]=10;
									else markBlocks[y1+countPush*yMove][x1+countPush*xMove]=10;
								}else{
									if(state[1]==0)blocks[y1+countPush*yMove][x1+countPush*xMove]=8;
									else markBlocks[y1+countPush*yMove][x1+countPush*xMove]=8;
								}
								countPush++;
							}
							
							//push other blocks away and place pushed block at the moved spot
							if(state[1]==0){
								// The clicked block itself is used up and becomes a moved block.
								blocks[y1][x1]=8;
								boolean win=true;
								boolean freeBlock=false;
								
								//evaluate win or lose (if there are no free blocks,fail)
								for(int y=0;y<blocks.length;y++)
									for(int x=0;x<blocks[0].length;x++){
										if(blocks[y][x]==9)win=false;
										if(blocks[y][x]>0&&blocks[y][x]<8)freeBlock=true;
									}
								// A level is won once no area cell (9) is left; it is lost only
								// when areas remain but no free block (1-7) is left to push.
								if(win)state[2]=1;
								else if(!freeBlock)state[2]=2;
								
							}else markBlocks[y1][x1]=8;
						}
					}
					
					//reset drag'n'drop
					if(state[1]==0)state[3]=state[4]=state[5]=state[6]=0;
				}
				
				
			}
			last=time;
			
			//render the frame to buffer-image
			g.setColor(Color.DARK_GRAY);
			g.fillRect(0,0,480,topBar);
			g.fillRect(0,10*48+topBar,480,spare);
			
			final int fingerX=state[3]/48; //calculated only once per render call
			final int fingerY=(state[4]-topBar)/48;
			int clickX=state[5]/48;
			int clickY=(state[6]-topBar)/48;
			// clickX -1 hides the arrows unless a block drag is in progress.
			if(state[1]<=0||state[5]==0)clickX=-1;
			
			//draw squares
			int cellCount=0;
			g.setFont(g.getFont().deriveFont(30f).deriveFont(Font.BOLD));
			for(int y=0;y<blocks.length;y++){
				for(int x=0;x<blocks[0].length;x++){
					final int xPos=x*48;
					final int yPos=y*48+topBar;
					if(cellCount%2==0){
						g.setColor(new Color(230,230,230));
						g.fillRect(xPos, yPos , 48, 48);
					}else{
						g.setColor(Color.WHITE);
						g.fillRect(xPos, yPos , 48, 48);
					}
					cellCount++;
					g.setColor(Color.BLACK);
					
					//draw marks for help
					if(markBlocks[y][x]!=0){
						final Composite savedComposite=g.getComposite();
						g.setComposite(AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.3f ));
						g.fillRect( xPos + 3, yPos + 5, 42, 38);
						g.fillRect( xPos + 5, yPos + 3, 38,  2);
						g.fillRect( xPos + 5, yPos +43, 38,  2);
						g.setComposite(savedComposite);
					}
					
					//draw a field
					if(blocks[y][x]!=0){
						
						//draw area blocks with a frame
						if(blocks[y][x]==9||blocks[y][x]==10){
							
							//with already moved blocks on top
							if(blocks[y][x]==10){
								g.fillRect( xPos + 3, yPos + 5, 42, 38);
								g.fillRect( xPos + 5, yPos + 3, 38,  2);
								g.fillRect( xPos + 5, yPos +43, 38,  2);
							}
							
							//mouse-hover color
							if(fingerX==x&&fingerY==y)g.setColor(Color.GRAY);
							
							//big rectangle frame
							g.fillRect( xPos+ 0, yPos + 2,  2, 44);
							g.fillRect( xPos+46, yPos + 2,  2, 44);
							g.fillRect( xPos+ 2, yPos + 0, 44,  2);
							g.fillRect( xPos+ 2, yPos +46, 44,  2);
							
						}else{
							
							//normal blocks
							g.fillRect( xPos + 3, yPos + 5, 42, 38);
							g.fillRect( xPos + 5, yPos + 3, 38,  2);
							g.fillRect( xPos + 5, yPos +43, 38,  2);
							
							//draw number from blocks
							if(blocks[y][x]>=1&&blocks[y][x]<=7){
								g.setColor(Color.WHITE);
								g.drawString(String.valueOf(blocks[y][x]), xPos + 16, yPos + 35);
								
								//mouse-hover color
								if(fingerX==x&&fingerY==y){
									g.setColor(Color.GRAY);
									g.fillRect( xPos + 5, yPos + 3, 38,  2);
									g.fillRect( xPos + 5, yPos +43, 38,  2);
									g.fillRect( xPos + 3, yPos + 5,  2, 38);
									g.fillRect( xPos +43, yPos + 5,  2, 38);
								}
							}
						}
					}
				}//draw one row
				// Each row has an even number of cells, so this extra increment shifts the colour
				// by one per row and gives a checkerboard instead of stripes.
				cellCount++;
			}
			g.setColor(Color.BLACK);
			
			
			//draw arrows around the selected block
			if(clickX>=0&&blocks[clickY][clickX]>0&&blocks[clickY][clickX]<8){
				final int xPos=clickX*48;
				final int yPos=clickY*48+topBar;
				
				//stroke
				int grow;
				g.setStroke(new BasicStroke(3.0f));
				
				//left arrow
				if(clickX-1>=0){
					g.setColor(Color.BLACK);
					// A white arrow marks a neighbour holding a block (1-8), which the push would
					// skip.
					if(blocks[clickY][clickX-1]>0&&blocks[clickY][clickX-1]<9)g.setColor(Color.WHITE);
					grow=0;
					if(fingerX==clickX-1&&fingerY==clickY){ //if finger hovers lighten different arrow
						g.setColor(Color.WHITE);
						// Hovered arrow is enlarged by 3 pixels on each side.
						grow=3;
					}
					g.drawLine(xPos-48+40,yPos+14-grow,xPos-48+40,yPos+34+grow);
					g.drawLine(xPos-48+40,yPos+14-grow,xPos-48+20-grow,yPos+24);
					g.drawLine(xPos-48+40,yPos+34+grow,xPos-48+20-grow,yPos+24);
				}
				
				//right arrow
				if(clickX+1<blocks[0].length){
					g.setColor(Color.BLACK);
					if(blocks[clickY][clickX+1]>0&&blocks[clickY][clickX+1]<9)g.setColor(Color.WHITE);
					grow=0;
					if(fingerX==clickX+1&&fingerY==clickY){
						g.setColor(Color.WHITE);
						grow=3;
					}
					g.drawLine(xPos+48+8,yPos+14-grow,xPos+48+8,yPos+34+grow);
					g.drawLine(xPos+48+8,yPos+14-grow,xPos+48+28+grow,yPos+24);
					g.drawLine(xPos+48+8,yPos+34+grow,xPos+48+28+grow,yPos+24);
				}
				
				//top arrow
				if(clickY-1>=0){
					g.setColor(Color.BLACK);
					if(blocks[clickY-1][clickX]>0&&blocks[clickY-1][clickX]<9)g.setColor(Color.WHITE);
					grow=0;
					if(fingerX==clickX&&fingerY==clickY-1){
						g.setColor(Color.WHITE);
						grow=3;
					}
					g.drawLine(xPos+14-grow,yPos-48+40,xPos+34+grow,yPos-48+40);
					g.drawLine(xPos+14-grow,yPos-48+40,xPos+24,yPos-48+20-grow);
					g.drawLine(xPos+34+grow,yPos-48+40,xPos+24,yPos-48+20-grow);
				}
				
				//bottom arrow
				if(clickY+1<blocks.length){
					g.setColor(Color.BLACK);
					if(blocks[clickY+1][clickX]>0&&blocks[clickY+1][clickX]<9)g.setColor(Color.WHITE);
					grow=0;
					if(fingerX==clickX&&fingerY==clickY+1){
						g.setColor(Color.WHITE);
						grow=3;
					}
					g.drawLine(xPos+14-grow,yPos+48+8,xPos+34+grow,yPos+48+8);
					g.drawLine(xPos+14-grow,yPos+48+8,xPos+24,yPos+48+28+grow);
					g.drawLine(xPos+34+grow,yPos+48+8,xPos+24,yPos+48+28+grow);
				}
				
				g.setStroke(new BasicStroke(1.0f));
			}
			g.setColor(Color.WHITE);
			
			//draw bottom stuff
			String s="";
			g.setFont(g.getFont().deriveFont(15f).deriveFont(Font.BOLD));
			    
			//message only after the level is finished
		    if(state[2]>0){
		    	g.setColor(Color.WHITE);
		    	g.fillRect(50, topBar+235, 380, 60);
		    	g.setColor(Color.BLACK);
		    	g.drawRect(50, topBar+235, 380, 60);
		    	s="Congratulation!";
		    	if(state[2]>1)s="Please try again!";
		    	g.drawString(s,240-g.getFontMetrics().stringWidth(s)/2,280);
		    	s="Press a mousebutton to start the next level";
		    	if(state[2]>1)s="Press a mousebutton to restart the level";
		    	g.drawString(s,240-g.getFontMetrics().stringWidth(s)/2,300);
		    }
		    
		    //restart, next and prev level buttons
		    g.setColor(Color.LIGHT_GRAY);
		    g.fillRoundRect(200, 10*48+topBar+10, 80, 40, 6, 6);
		    g.fillRoundRect(70, 10*48+topBar+10, 40, 40, 6, 6);
		    g.fillRoundRect(370, 10*48+topBar+10, 40, 40, 6, 6);
		    g.setColor(Color.BLACK);	
		    // Hit boxes match the ones tested in the step logic: x 70-110, 370-410 and 200-280, y
		    // 510-550.
		    if(state[3]>70&&state[3]<110&&state[4]>10*48+topBar+10&&state[4]<10*48+topBar+50)g.setColor(Color.YELLOW.darker().darker());
		    g.drawLine(80,530,100,520);
		    g.drawLine(80,530,100,540);
		    g.setColor(Color.BLACK);
		    if(state[3]>370&&state[3]<410&&state[4]>10*48+topBar+10&&state[4]<10*48+topBar+50)g.setColor(Color.YELLOW.darker().darker());
		    g.drawLine(400,530,380,520);
		    g.drawLine(400,530,380,540);
		    g.setColor(Color.BLACK);
		    if(state[3]>200&&state[3]<280&&state[4]>10*48+topBar+10&&state[4]<10*48+topBar+50)g.setColor(Color.YELLOW.darker().darker());
		    s="restart";
		    g.drawString(s,240-g.getFontMetrics().stringWidth(s)/2,535);
		    
		    //level text
		    g.setColor(Color.WHITE);
		    g.drawString("level: "+String.valueOf(state[0]+1)+" / "+LEVELS.length,5,16);
		    
		    //title
		    s="ApoPushBlock4k";
		    g.drawString(s,240-g.getFontMetrics().stringWidth(s)/2,16);
		    
		    screen.drawImage(image, 0, 0, null);
			// Short pause so the loop does not use a full CPU core.
			try{Thread.sleep(5);}catch(Exception e){} //delay to not over cap the cpu
		}while(isActive());
	}
	
	//mouse and key gets captured
	public final void processEvent(AWTEvent evt){
		if (evt.getID() == KeyEvent.KEY_PRESSED){
			final KeyEvent key=(KeyEvent)evt;
			// Key codes of 256 and above are ignored to stay inside keysDown; letter key codes
			// equal the uppercase char codes tested above.
			if(key.getKeyCode()<256)keysDown[key.getKeyCode()]=true;
		}
		if (evt.getID() == KeyEvent.KEY_RELEASED){
			final KeyEvent key=(KeyEvent)evt;
			if(key.getKeyCode()<256)keysDown[key.getKeyCode()]=false;
		}
		if(evt.getID() == MouseEvent.MOUSE_PRESSED){
			state[1]=1;
		}
		if(evt.getID() == MouseEvent.MOUSE_MOVED || evt.getID() == MouseEvent.MOUSE_DRAGGED|| evt.getID() == MouseEvent.MOUSE_PRESSED){
			final MouseEvent mouse=(MouseEvent)evt;
			state[3]=mouse.getX();
			state[4]=mouse.getY();
			// Only the first press sets the drag origin; later presses keep it until the move is
			// finished.
			if(evt.getID() == MouseEvent.MOUSE_PRESSED&&state[5]==0){
				state[5]=state[3];
				state[6]=state[4];
			}
			// A press in the button bar must not start a block drag, since that bar starts at
			// topBar+480=500.
			if(state[6]>=500)state[5]=0; //deletes click when the player clicks into the button bar at the bottom
		}
		// Release clears the down flag, so the next step commits the previewed push.
		if(evt.getID() == MouseEvent.MOUSE_RELEASED)state[1]=0;
	}
}
