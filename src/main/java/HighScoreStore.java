/*
 * Keeps the saved stage, total score, sound setting and a table of name and score pairs in one RMS
 * record. save writes the fields in a fixed order, and load reads them back in that same order.
 * insertScore shifts the table to place a new entry, then saves at once. Read and write failures
 * are printed and swallowed, so a failed load can leave the fields partly updated.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class
	HighScoreStore
{
	/*****************************************************************************************
	* Member Variables
	*****************************************************************************************/  
	private RecordStore      store;
	private String storeName;
	private String pendingName = "";
	
	/**
	 * These defaults hold until a record is loaded. The array length sets how many pairs save
	 * writes and load reads.
	 */
	public String            names[] = { "Harry", "Joe", "William", "Peter", "George"};
	public int               scores[] = { 1300, 1000, 900, 600, 400 };
	public int               stageNumber;
	public int               totalScore;
	public boolean           soundEnabled = true;

	/*****************************************************************************************
	* For high scores storage
	* @param String name
	*****************************************************************************************/  
	public HighScoreStore( String name )
	{
	  this.storeName = name;
	}


	/*****************************************************************************************
	* To save high scores in the record store
	*****************************************************************************************/  
	public final void
	save( )
	{
	  ByteArrayOutputStream baos = null;
	  DataOutputStream dos = null;
	  try
	  {
	    this.store = RecordStore.openRecordStore( this.storeName, true );
	    baos = new ByteArrayOutputStream();
	    dos = new DataOutputStream(baos);
	    // This write order is the record format and must match the read order in load exactly.
	    dos.writeInt(this.stageNumber);
	    dos.writeInt(this.totalScore);
		dos.writeBoolean( this.soundEnabled);
		int max = names.length;
	    for (int i = 0; i < max; ++i)
	    {
		  dos.writeUTF(this.names[i]);
	      dos.writeInt(this.scores[i]);
	    }
	    if ( store.getNumRecords()>0 )
	    {
		  // RMS gives the first record added to a new store the ID 1, so the store keeps a single
		  // record that each save replaces.
		  this.store.setRecord(1, baos.toByteArray(), 0, baos.size());
	    }
	    else
	    {
		  this.store.addRecord(baos.toByteArray(), 0, baos.size());
	    }
	  }
	  catch ( Exception e )
	  {
		System.out.println("Error in writing data "+e);
	  }
	  finally
	  {
		try{
		  if(this.store.getNumRecords()!=0){
			baos.close();
			dos.close();
		  }
		  this.store.closeRecordStore( );
		}
		catch(Exception e2){
		  System.out.println("Exception while closing record after writing "+e2);
		}

	  }
	}


	/*****************************************************************************************
	* To load high scores from the record store
	*****************************************************************************************/  
	public final void
	load( )
	{
	  ByteArrayInputStream bais = null;
	  DataInputStream dis = null;
	  try
	  {
		try{
			this.store = RecordStore.openRecordStore( this.storeName, true );
		}catch(RecordStoreNotFoundException r)
		{
			return ;

		}
		  int count = this.store.getNumRecords( );
		  // An empty store means nothing was saved. Fresh default arrays replace the current ones,
		  // while stage, score and sound keep their values.
		  if (count==0)
		  {
			this.names = new String[]{ "Harry", "Joe", "William", "Peter", "George"};
			this.scores = new int[]{ 1300, 1000, 900, 600, 400 };
			return ;
		  }
		  byte record[] = this.store.getRecord( 1 );
		  bais =new ByteArrayInputStream(record);
		  dis = new DataInputStream(bais);
		  this.stageNumber =dis.readInt();
		  this.totalScore =dis.readInt();
		  this.soundEnabled = dis.readBoolean();
		  // Reads as many pairs as the current names array holds. If the record holds fewer pairs,
		  // the read throws, and the catch below takes the exception.
		  int max = this.names.length;
		  for (int i = 0; i < max; ++i)
		  {
			this.names[i] = dis.readUTF();
			this.scores[i] = dis.readInt();
		  }
	  }
	  catch ( Exception e )
	  {
		System.out.println("Exception While reading   RMS "+e);
	  }
	  finally
	  {
		try
		{
		  // After the empty-store return the streams are still null, and this check skips closing
		  // them. The store is closed in both cases.
		  if(this.store.getNumRecords( )!= 0)
		  {
				bais.close();
				dis.close();
				System.gc();
		  }
		  this.store.closeRecordStore();
		}
		catch(Exception ex)
		{
		System.out.println("Error in closing Rms while reading   "+ex);
		}
	  }
	}


	/*****************************************************************************************
	* To insert updated high scores in the list
	* @param int index, int score, String name
	*****************************************************************************************/  
	public final void
	insertScore(int index, int score, String name)
	{
		this.pendingName = name;
		// Entries from index to the second-last move one place down, and the last entry drops off.
		// For example, scores 1300, 1000, 900, 600, 400 with insertScore(2, 950, name) become
		// 1300, 1000, 950, 900, 600. index must be from 0 to length-1.
		byte len = (byte)this.scores.length;
		for (int i = len - 1; i > index; --i)
	    {
		  this.scores[i] = this.scores[i-1];
		  this.names[i] = this.names[i-1];
	    }

		this.scores[index] = score;
		this.names[index] = this.pendingName;
		this.save( );
	}
}
