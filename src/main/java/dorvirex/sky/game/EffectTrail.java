/*
 * Leaves a fading cyan ribbon behind the player that destroys any enemy or missile it crosses.
 * update records a trail point at the player's position at most once per frame, ages and drops
 * expired points, then rebuilds the mesh. updateTrailMesh calls getVertsAndIndices, which turns
 * the points (via getVertices, plus the player's current position) into a widening strip of
 * triangles and runs the collision tests on each strip segment. A new mesh replaces the previous
 * one each frame.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class EffectTrail extends Effect {

	public Mesh mesh;
	public boolean meshDisposed = false;
	
	public float shotClock = 0;
	
	public ArrayList<newTrail> trails = new ArrayList<newTrail>();
	
	public EffectTrail(Player player) {
		super(player);
	}
	
	@Override
	public void init() {
		player.color = new Color(0f,1f,1f,1f);
		// Player speed is set to 5 for the duration; dispose puts back the default.
		player.SPEED = 5f;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		shotClock += delta;
		
		// Points are spawned at most once per update, so their spacing depends on frame rate and
		// player motion.
		if (shotClock > 0.01f) {
			shotClock = 0;
			spawnTrail();
		}
		
		if (player.screen.gMain.options.lighting) {
			if (clock < 2) {
				player.light.setColor((2-clock)/2, 1, 1, 0.7f);
			}

			if (clock > 5) {
				player.light.setColor((clock-5)/5, 1, 1, 0.7f);
			}
		}
		
		for (int c = 0; c < trails.size(); c ++) {
			
			trails.get(c).update(delta);
			
			if (clock > 8) {
				// In the last two seconds each point's max life shrinks from 1 toward 0, so points
				// expire faster and the trail collapses by clock 10; e.g. clock 9 gives 0.5.
				trails.get(c).setMaxLife((10-clock)/2);
			}
			if (trails.get(c).getLife() <= 0) {
				trails.remove(c);
				// Steps back after removal so the element shifted into index c is not skipped.
				c--;
			}
		}
		
		updateTrailMesh();
	}
	
	@Override
	public void dispose() {		
		super.dispose();
		player.SPEED = Player.DEFAULT_SPEED;
		if (player.screen.gMain.options.lighting) {
			player.light.setColor(1, 1, 1, 0.7f);
		}
		mesh.dispose();
		mesh = null;
		// The flag stops updateTrailMesh from disposing the already-released mesh again.
		meshDisposed = true;
	}
	
	public void spawnTrail() {
		trails.add(new newTrail(player.getFixture().getBody().getPosition().x,player.getFixture().getBody().getPosition().y));
	}
	
	public void updateTrailMesh() {
		
		ArrayList<Float> verts = new ArrayList<Float>();
		ArrayList<Short> indices = new ArrayList<Short>();
		
		// vertCount is 0 here because verts is still empty, so indices start at vertex 0.
		getVertsAndIndices(verts,indices,verts.size()/4);
		
		int trailMeshVertAmount = verts.size()/4;
		int trailMeshIndexAmount = indices.size();
		
 	    float[] vert_array = new float[verts.size()];
 	    short[] index_array = new short[indices.size()];
 	    
 	    for (int c = 0; c < vert_array.length; c ++) {
 	    	vert_array[c] = verts.get(c);
 	    }
 	    
 	    for (int c = 0; c < index_array.length; c ++) {
 	    	index_array[c] = indices.get(c);
 	    }		

 		// Four floats per vertex: x, y, z and one packed color float, matching the division by 4
 		// above.
 		Mesh mesh = new Mesh(true, trailMeshVertAmount, trailMeshIndexAmount, 
                         new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"),
                         new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "a_color"));
		
 		mesh.setVertices(vert_array);
 		mesh.setIndices(index_array);

		if (this.mesh != null && !meshDisposed)
			this.mesh.dispose();
		
		this.mesh = mesh;
	}
	
	public float[] getVertices(newTrail[] trail) {
		// Two floats per trail point plus a final pair for the player: 3 points give 8 floats.
		float[] verts = new float[(trail.length*2)+2];
		
		for (int c = 0; c < verts.length-2; c+=2) {
			verts[c] = trail[c/2].x;
			verts[c+1] = trail[c/2].y;
		}
		
		verts[verts.length-2] = player.getFixture().getBody().getPosition().x;
		verts[verts.length-1] = player.getFixture().getBody().getPosition().y;
		
		return verts;
	}

	public void getVertsAndIndices(ArrayList<Float> verts, ArrayList<Short> indices, int vertCount) {
		
		newTrail[] trail = new newTrail[trails.size()];
		
		for (int c = 0; c < trail.length; c ++) {
			trail[c] = trails.get(c);
		}
		
		float thickness = 1f;
		
		float[] raw_verts = getVertices(trail);

		Vector2 temp = new Vector2(0,0);
		Vector2 temp2 = new Vector2(0,0);
		Vector2 temp3 = new Vector2(0,0);

		Vector2 p1 = new Vector2(0,0);
		Vector2 p2 = new Vector2(0,0);
		
		for (int c = 0; c < raw_verts.length; c += 2) {
			
			// last trail point
			if (c == raw_verts.length - 2) {
				
				p1.set(raw_verts[c], raw_verts[c + 1]);
				
				verts.add(p1.x);
				verts.add(p1.y);
				verts.add(0f);
				verts.add(Color.toFloatBits(0, 255, 255, 255));
			} else {
				
				int alpha = 0;
				
				// Alpha is the fraction of life left, e.g. a quarter of max life gives 63.
				if (trail[c/2].getLife() > 0) {
					alpha = (int) (255f * (trail[c/2].getLife() / trail[c/2].getMaxLife()));
				} else {
					alpha = 0;
				}

				p1.set(raw_verts[c], raw_verts[c + 1]);
				p2.set(raw_verts[c + 2], raw_verts[c + 3]);

				// Unit direction to the next point, rotated 90 degrees to get the strip's sideways
				// offset.
				temp.set(p2).sub(p1).nor();
				temp.set(-temp.y, temp.x);
				// Half-width grows along the trail, zero at the oldest point; with 8 floats, c = 4
				// gives 0.5 * 0.5 = 0.25.
				temp.scl(((float) c / raw_verts.length) * thickness / 2);
				temp2.set(p2).add(temp);

				verts.add(temp2.x);
				verts.add(temp2.y);
				verts.add(0f);
				verts.add(Color.toFloatBits(0, 255, 255, alpha));

				temp3.set(p2).sub(temp);
				
				verts.add(temp3.x);
				verts.add(temp3.y);
				verts.add(0f);
				verts.add(Color.toFloatBits(0, 255, 255, alpha));
				
				for (int b = 0; b < player.screen.enemyHandler.getEnemyAmount(); b ++) {
					
					Enemy enemy = player.screen.enemyHandler.getEnemy(b);
					
					float e_x = enemy.getFixture().getBody().getPosition().x;
					float e_y = enemy.getFixture().getBody().getPosition().y;
					
					float size = enemy.size;
					
					// Axis-aligned square of half-size enemy.size, then rotated and moved to match
					// the body.
					Polygon p = new Polygon(new float[]{ -size,-size, size,-size, size,size, -size,size});
					p.setRotation((float) Math.toDegrees(enemy.getFixture().getBody().getAngle()));
					p.setPosition(e_x, e_y);
					
					// Tests the strip's cross segment and the segment from one edge back to the
					// previous point.
					if (Intersector.intersectSegmentPolygon(temp2, temp3, p) || Intersector.intersectSegmentPolygon(temp2, p1, p)) {
						enemy.setDestroy();
					}
				}
				
				for (int b = 0; b < player.screen.missileHandler.missiles.length; b ++) {
					
					if (player.screen.missileHandler.missiles[b] != null) {
						
						float e_x = player.screen.missileHandler.missiles[b].getFixture().getBody().getPosition().x;
						float e_y = player.screen.missileHandler.missiles[b].getFixture().getBody().getPosition().y;
						
						float size = player.screen.missileHandler.missiles[b].size;
						
						Polygon p = new Polygon(new float[]{ -size,-size, size,-size, size,size, -size,size});
						p.setRotation((float) Math.toDegrees(player.screen.missileHandler.missiles[b].getFixture().getBody().getAngle()));
						p.setPosition(e_x, e_y);
						
						if (Intersector.intersectSegmentPolygon(temp2, temp3, p) || Intersector.intersectSegmentPolygon(temp2, p1, p)) {
							player.screen.missileHandler.missiles[b].setDestroy();
						}
					}
				}
				
				// Point k (c = 2k) owns vertices c and c+1, so these two triangles join its pair
				// to the next point's pair.
				indices.add((short) (vertCount + c));
				indices.add((short) (1 + c + vertCount));
				indices.add((short) (2 + c + vertCount));
				
				// The point before the player gets one triangle only, because the player's end
				// emits a single vertex.
				if (c != raw_verts.length - 4) {
					indices.add((short) (1 + c + vertCount));
					indices.add((short) (2 + c + vertCount));
					indices.add((short) (3 + c + vertCount));
				}
			}
		}
	}
	
	/**
	 * A trail point's position and age; getLife returns the remaining life, one second by default.
	 */
	public class newTrail {
		
		float max_life = 1;
		float life = 0;
		
		public float x,y;
		
		public newTrail(float x, float y) {
			this.x = x;
			this.y = y;
		}
		
		public void update(float delta) {
			life += delta;
		}
		
		public float getLife() {
			return max_life - life;
		}
		
		public float getMaxLife() {
			return max_life;
		}
		
		public void setMaxLife(float i) {
			max_life = i;
		}

	}
}
