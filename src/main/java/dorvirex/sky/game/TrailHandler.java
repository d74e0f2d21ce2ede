/*
 * Tracks fading trail points left by EnemyTron spawners as plain position records with one second
 * of life. Update ages the records and drops expired ones, then has the screen rebuild its trail
 * mesh from what remains. getTrails exposes the remaining records as an array copy.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class TrailHandler {

	ArrayList<newTrail> trail_list=new ArrayList<newTrail>();

	public Mesh mesh;
	
	public float spawnClock=0;
	
	public ScreenGame screen;
	public World world;
	public OrthographicCamera camera;
	
	public TrailHandler(ScreenGame screen, World world, OrthographicCamera camera){
		this.screen=screen;
		this.world=world;
		this.camera=camera;
	}
	public void spawnTrail(EnemyTron spawner, float xpos, float ypos){
		trail_list.add(new newTrail(spawner, spawner.id, xpos, ypos));
	}
	public void delete(Trail trail, int c){
		trail_list.remove(trail);
		world.destroyBody(trail.getFixture().getBody());
		trail.fixture=null;
	}
	public void update(float delta){
		//run through trail list
		for(int c=0; c<trail_list.size(); c++){
			trail_list.get(c).update(delta);
			if(trail_list.get(c).getLife()<=0){
				trail_list.remove(c);//remove trail from rendering position
				c--;
			}
		}
		screen.updateTrailMesh();//form vertices for meshbatch
	}
	public newTrail[] getTrails(){
		newTrail[] trail=new newTrail[trail_list.size()];
		for(int c=0; c<trail.length; c++){
			trail[c]=trail_list.get(c);
		}
		return trail;
	}
	public class newTrail{
		/**
		 * Life drops by delta on each update, so a record lasts about one second.
		 */
		float life=1;
		public EnemyTron spawner;
		public int id;
		public float x, y;
		public newTrail(EnemyTron spawner, int id, float x,float y){
			this.spawner=spawner;
			this.id=id;
			this.x=x;
			this.y=y;
		}
		public void update(float delta){
			life-=delta;
		}
		public float getLife(){
			return life;
		}
	}
	public void dispose(){
		// Nulling the field makes a repeated dispose do nothing.
		if(mesh!=null){
			mesh.dispose();
			mesh=null;
		}
	}
}
