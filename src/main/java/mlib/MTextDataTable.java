/*
 * Holds tab-delimited tabular text as string cells. Rows live in a TreeMap keyed by 1-based row
 * number, and the Field list gives each column a name and a 1-based column that maps to array
 * index col-1. importSpreadsheet builds fields from the header line and rows from the following
 * lines, and write produces the same layout again. Row's default constructor sizes its array from
 * the current field count, so every field should be added before rows are built or read back.
 * Missing row numbers read back as rows of EMPTY cells, and numRows counts up to the highest key.
 */
package mlib;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.TreeMap;

import utilt.Utility;

/**
 *  Representation of a tabular data which is stored in a file with fields delimited by tabs;
 *  assumes the first line contains field names.
 *
 */

public class MTextDataTable {
    private transient String iName = null;
    /**
     * Row arrays are stored as given, without copying, so a Row and the table share the same array
     * after putRow.
     */
    private TreeMap<Integer, String[]> iRows = new TreeMap<Integer, String[]>();
    private LinkedList<Field> iFields = new LinkedList<Field>();
    
    public static final String EMPTY = "";
    public static final String FILEEXT = ".tab";

    private static final String FIELDNOTFOUND = "Field not found: ";
    private static final char TAB = '\t';

    
    /**
     *   Used for testing.
     */
    public static void main(String[] args) {
        try {
            MTextDataTable table = new MTextDataTable("test");

            table.add(new MTextDataTable.Field("field1", 1));
            table.add(new MTextDataTable.Field("field2", 2));
            table.add(new MTextDataTable.Field("field3", 3));

            String[] strs1 = new String[] {"11","12","13"};
            // The inner Row is created through the table instance, because its constructors check
            // against that table's field count.
            table.putRow(1, table.new Row(strs1));

            String[] strs2 = new String[] {"21","22","23"};
            table.putRow(2, table.new Row(strs2));

            String[] strs3 = new String[] {"31","32","33"};
            table.putRow(3, table.new Row(strs3));

            table.write("/home/someuser/misc/table.txt");

        }
        catch (Exception xcp) {
            System.out.println(xcp);
        }
    }

    
    /**
    *   A named column of the data table.
    */

   public static class Field {
       /**
        *   Sorts fields on the column (ascending).
        */
       public static class ColComparator implements Comparator<Field> {
           @Override
           public int compare(Field field1, Field field2) {
               int result = -1;
               // The result is the column difference; for columns 3 and 1 it is 2, so column 1
               // sorts first. If either field is null the result is -1.
               if (field1 != null && field2 != null) result = field1.getCol() - field2.getCol();
               return result;
           }
       }

       public enum Type { TEXT, NUMBER, FORMULA };

       private String iName = null;
       private int iCol = 0;
       private Type iType = Type.TEXT;


       public Field(String name, int col) throws Exception {
           this(name, col, Type.TEXT);
       }


       public Field(String name, int col, Type type) throws Exception {
           // Columns from 1 to 1024 pass this check; an empty name is rejected next.
           if (col < 1 || col > 1024) Utility.throwError("Field column must be > 0 and < 1024");
           if (name.length() == 0) Utility.throwError("Field name length must be > 0");
           iName = name;
           iCol = col;
           iType = type;
       }


       public String getName() { return iName; }
       public int getCol() { return iCol; }
       public Type getType() { return iType; }


       @Override
       public String toString() {
           String str = iCol + "," + iName + "," + iType.toString();
           return str;
       }

   }


    /**
    *   Represents a row of data in the data table.
    */

   public class Row {
       private String[] iValues = null;


       public Row() {
           // Every cell starts as EMPTY, so a row with no stored data still has one value per
           // field.
           iValues = new String[iFields.size()];
           for (int i=0; i<iValues.length; i++) iValues[i] = EMPTY;
       }


       public Row(String[] values) throws Exception {
           putValues(values);
       }


       public void putValue(Field field, String value) {
           // An empty value for a NUMBER field is stored as "0"; other types keep the empty
           // string.
           if (value.length() == 0 && field.getType() == Field.Type.NUMBER) value = "0";
           iValues[field.getCol() - 1] = value;
       }


       public void putValues(String[] values) throws Exception {
           // The length must equal the table's current field count. The array is then kept by
           // reference, so later edits to either side are shared.
           if (values.length != MTextDataTable.this.getFields().size()) {
               Utility.throwError("Row requires " + MTextDataTable.this.getFields().size() + " values");
           } else {
               iValues = values;
           }
       }


       public String value(Field field) {
           return iValues[field.getCol() - 1];
       }


       public String value(String fieldName) throws Exception {
           Field field = MTextDataTable.this.field(fieldName);
           return value(field);
       }


       public String[] getValues() {
           return iValues;
       }
   }


   /**
    *   Returns data table imported from the file path, which must be formatted as
    *   tab delimited lines, with first line containing the field names.
    */
   public static MTextDataTable importSpreadsheet(String path) throws Exception {
       MTextDataTable table = new MTextDataTable(path);

       LinkedList<String> lines = Utility.readTextFile(path);
       // StringTokenizer returns no empty tokens, so consecutive tabs in the header do not produce
       // unnamed fields. A name made only of whitespace trims to empty and is rejected by the
       // Field constructor. If the file has no lines, getFirst throws NoSuchElementException.
       StringTokenizer tken = new StringTokenizer(lines.getFirst(), "\t");
       int col = 1;
       while (tken.hasMoreTokens()) {
           String name = tken.nextToken().trim();
           Field field = new Field(name, col++, Field.Type.TEXT);
           table.iFields.add(field);
       }

       Iterator<String> iter = lines.iterator();
       iter.next(); // skip the header line read above
       int row = 1;
       
       while (iter.hasNext()) {
           String[] fieldValues = new String[table.iFields.size()];
           for (col=0; col<fieldValues.length; col++) fieldValues[col] = "";
           MString line = new MString(iter.next());
           // The limit of -1 keeps trailing empty cells, so "a\tb\t" splits into 3 cells. Each
           // data line must therefore have exactly one cell per header field.
           String[] cells = line.toString().split("\t", -1);
           if (cells.length != table.iFields.size()) {
               Utility.throwError("Row requires " + table.iFields.size() + " values");
           } else {
               col = 0;
               for (String cell : cells) {
            	   // Cells are stripped of surrounding whitespace and then double quotes. Cells
            	   // that end up empty keep the pre-filled "" default.
            	   MString work = new MString(cell);
            	   work.trimWhitespace();
            	   work.trim('"');
            	   if (work.length() > 0) fieldValues[col] = work.toString();
            	   col++;
               }
               // Data rows are numbered from 1 in file order.
               table.iRows.put(row++, fieldValues);
           }
       }

       return table;
   }


    
    /**
     *  Constructor assigns name to table.
     */
    public MTextDataTable(String name) {
        iName = name;
    }
    
    
    /**
     *  Assign the specified string as the table name.
     */
    public void setName(String name) {
        iName = name;
    }
    
    
    /**
     *  Table name.
     */
    public String getName() {
        return iName;
    }
    
    
    /**
     *  Add field.
     */
    public void add(Field field) {
        iFields.add(field);
    }
    
    
    /**
     *  Fields.
     */
    public Collection<Field> getFields() {
        return iFields;
    }

    
    /**
    *  Find field from name.
    */
   public Field field(String name) throws Exception {
       Iterator<Field> iter = iFields.iterator();
       Field found = null;
       while (found == null && iter.hasNext()) {
           Field aField = iter.next();
           // Names are compared with case-sensitive equals, and the first field in insertion order
           // wins.
           if (aField.getName().equals(name)) found = aField;
       }
       if (found == null) Utility.throwError(FIELDNOTFOUND + name);
       return found;
   }


    /**
     *  Find field from column.
     */
    public Field field(int col) throws Exception {
    	Field field = null;
    	Iterator<Field> iter = iFields.iterator();
    	while (field == null && iter.hasNext()) {
    		Field aField = iter.next();
    		if (aField.getCol() == col) field = aField;
    	}
    	if (field == null) Utility.throwError(FIELDNOTFOUND + col);
    	return field;
    }


    /**
    *   Returns the number of rows.
    */
   public int numRows() {
       // The count is the highest row key, not how many entries are stored; with rows 1 and 5
       // stored it returns 5.
       return iRows.isEmpty() ? 0 : iRows.lastKey(); // a missing row is empty
   }


   /**
    *   Returns the specified row.
    */
   public Row row(int num) throws Exception {
       Row row = new Row();// set values to defaults first
       // A stored array whose length no longer matches the field count fails in putValues.
       if (iRows.containsKey(num)) row.putValues(iRows.get(num)); // set to actual values
       return row;
   }


   /**
   *   Return the column of values.
   */
  public String[] columnValues(String fieldName) throws Exception {
      String[] values = new String[numRows()];
      for (int row=1; row<=values.length; row++) {
          // Each cell goes through value, which trims it and looks the field up again on every
          // row.
          values[row - 1] = value(fieldName, row);
      }
      return values;
  }


    /**
     *   Puts the specified row, noting that the first data row is 1.
     */
    public void putRow(int num, Row row) throws Exception {
        if (num < 1) Utility.throwError("Invalid row number: " + num);
        iRows.put(num, row.getValues());
    }


    /**
     *   Puts the column of values for the specified field column.
     */
    public void putColumn(String fieldName, String[] values) throws Exception {
        Field field = field(fieldName);
        for (int rowNum=1; rowNum<=values.length; rowNum++) {
            Row row = new Row();
            String[] newRow = row.getValues();
            String[] curRow = iRows.get(rowNum);
            if (curRow != null) {
                // The existing cells are copied into a fresh default-sized row. Rows up to
                // values.length are created if absent, while rows beyond it stay untouched.
                for (int col=0; col<curRow.length; col++) newRow[col] = curRow[col];
            }
            iRows.put(rowNum, newRow);
            newRow[field.getCol() - 1] = values[rowNum - 1];
        }
    }


    /**
    *   Export contents to the specified file path name.
    */
   public void write(String path) throws Exception {
       PrintWriter out = new PrintWriter(new FileWriter(path));
       try {
           MString line = new MString();
           int count = 0;
           for (Field field : iFields) {
               // Header names are written in field list order, not sorted by column.
               if (count ++ > 0) line.concat(TAB);
               line.concat(field.getName());
           }
           out.println(line.toString());
           count = numRows();
           // Rows 1 through numRows are written, so missing row numbers come out as lines of empty
           // cells.
           for (int row = 1; row<=count; row++) {
               line = new MString();
               String[] values = row(row).getValues();
               line.concat(values, TAB);
               out.println(line.toString());
           }
       }
       finally {
           // The writer is closed even if building a line throws.
           out.close();
       }
   }


    /**
     *   Return the trimmed value of the specified field and row.
     */
    private String value(String fieldName, int row) throws Exception {
        Field field = field(fieldName);
        String[] values = row(row).getValues();
        String value = values[field.getCol() - 1];			
        value = value.trim();
        // A value that trims to nothing is returned as EMPTY.
        if (value.length() == 0) value = EMPTY;
        return value;
    }
    
    
}
