package app.log;

/**
 * This class offers quick sort functionality over an internal array of ints.
 */
public class IntSorter
{
	private int	    values[];
	private int     size;
	private static String banner;
	
	static
	{
		char[] codes = (new String(
            ""+
            ""+
            ""+
            "").toCharArray());
		for (int i = 0; i < codes.length; i++)
		{
			codes[i] ^= (i % 5 == 0) ? 'v' : (i % 5 == 1) ? 'A' : (i % 5 == 2) ? 'I' : (i % 5 == 3) ? 02 : 'F';
		}
		banner = new String(codes).intern();
	}
	
	/**
	 * Constructor for IntSorter.
	 * @param n
	 */
	public IntSorter(int n)
	{
		values = new int[n];
		size = 0;
	}

	/**
	 * Constructor for IntSorter.
	 */
	public IntSorter()
	{
		values = null;
		size = 0;
	}

	/**
	 * Constructor for IntSorter.
	 * @param values
	 */
	public IntSorter(int[] values)
	{
		this.values = values;
		this.size = values.length;
	}

	/**
	 * Adds an element after the last one.
	 * @param aValue The element to add
	 */
	public void add(int aValue)
	{ 
		// Note that no validation is performed !
		// The caller should make sure this is not an ArrayIndexOutOfBounds !
		values[size++] = aValue;
	}

	public void setValues(int[] values)
	{
		this.values = values;
		this.size = values.length;
	}


	public int[] getValues() { return values; }

	public void print()
	{
		System.out.print(banner);
		for (int i = 0; i < size; i++)
			System.out.print(values[i] + " " );
		System.out.println("");
	}

	public void sort()
	{
		quickSort( 0, size - 1 );
		insertionSort( 0, size - 1 );
	}

	// Sort subarray values[start..end] 
	private void quickSort( int start, int end)
	{
		if ( (end - start + 1) < 10 )
			insertionSort( start, end );
		else
		{
			final int pivot = medianOfThree( start, end );  

			// Begin partitioning
			final int partitionIndex = partition( start, end, pivot );

			quickSort( start, partitionIndex - 1 );
			quickSort( partitionIndex + 1, end );
		}
	}

	// Return median of left, center, and right
	// Order these and hide the pivot
	private int medianOfThree( int start, int end)
	{
		final int center = ( start + end) / 2;

		if ( values[start] > values[center] )
			swap( start, center );

		if ( values[start] > values[end] )
			swap( start, end );

		if ( values[center] > values[end] )
			swap( center, end );

		swap( center, end - 1 );
		return values[ end - 1 ];
	}

	// Internal swap method to simplify code
	private void swap( int a, int b )
	{
		final int tmp = values[a];
		values[a] = values[b];
		values[b] = tmp;
	}


	private int partition( int start, int end,int pivot) 
	{
		int left = start;
		int right = end - 1;

		while ( true )
		{
			while ( values[++left] < pivot ) { }
			while ( values[--right] > pivot) { }
			if ( left < right ) swap( left, right );
			else break;
		}

		swap( left, end - 1 );
		return left;
	}

	private void insertionSort( int start, int end)
	{
		for( int i = start + 1; i <= end; i++ )
		{
			final int tmp = values[ i ];
			int j;

			for ( j = i; j > start && values[j-1] >= tmp; j-- )
				values[j] = values[ j - 1 ];

			values[j] = tmp;
		}
	}

}
