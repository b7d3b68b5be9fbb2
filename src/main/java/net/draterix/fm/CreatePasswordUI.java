/*
 * Shows a fixed-size window where the first admin password is entered and a UI locale is picked
 * from the message bundles found in the resources directory. Set, or Enter in the password field,
 * hands the password to a SwingWorker that validates it off the event thread. On success, done()
 * initializes the crypto helper, creates the initial user, writes the chosen locale to
 * resources/localesettings.properties and calls Main.initialize. Cancel or Escape shuts down HSQL
 * and exits. The locale array and the combo box share indexes, and msg carries the validation
 * error from validate to done().
 */
package net.draterix.fm;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import net.draterix.fm.entity.beans.User;
import net.draterix.fm.entity.utils.HibernateUtils;
import net.draterix.fm.utils.ZProperties;
import net.draterix.fm.utils.crypto.CHelper;

/**
 * The constructor builds and shows the window, so creating an instance is enough to display it;
 * closing the window exits the JVM.
 */
public class CreatePasswordUI extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JPasswordField pwd;
	private JLabel messageLabel;
	private JButton setButton;
	private JButton cancelButton;
	/**
	 * Error text written by validate on the worker thread and shown by done() when validation
	 * fails.
	 */
	private String msg;
	private JComboBox localesCb;
	/**
	 * Indexed in parallel with the combo box entries, so the selected index maps straight back to
	 * a Locale.
	 */
	private Locale[] availableLocales;

	public CreatePasswordUI() {
		super("Set password");
		initialize();
	}
	
	private void initialize() {
		
		Container cp = getContentPane();
		cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
		
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new GridLayout(1,1,2,2));
		
		Icon shield = new ImageIcon("icons/system-lock-screen.png");
		
		
		JLabel pwLabel = new JLabel("<html><b>Set password</b></html>", shield, JLabel.LEADING);
		pwLabel.setOpaque(true);
		pwLabel.setBackground(new Color(149,185,199));				
		pwLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		pwLabel.setPreferredSize(new Dimension(300,75));
		headerPanel.add(pwLabel);		
		messageLabel = new JLabel("", SwingConstants.CENTER);
		
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new GridLayout(3,1,5,5));
				
		pwd = new JPasswordField(20);
		pwd.setPreferredSize(new Dimension(300,25));
		// Enter and Escape are only caught while the password field has focus.
		pwd.addKeyListener(new KeyEventHandler());
		
		// Locales
		availableLocales = getAvailableLocales();
		// Each display name is stored at the same index as its Locale; a de_DE locale at index 1
		// becomes combo entry 1.
		String[] locales = new String[availableLocales.length];
		int i=0;
		for (Locale l : availableLocales) {
			if (l != null) {
				locales[i] = l.getDisplayName();
			}
			i++;
		}
		
		localesCb = new JComboBox(locales);		
		centerPanel.add(pwd);		
		centerPanel.add(localesCb);
		centerPanel.add(messageLabel);		
		cp.add(headerPanel);
		cp.add(centerPanel);

		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BoxLayout(southPanel,BoxLayout.X_AXIS));
		southPanel.add(Box.createHorizontalGlue());
		setButton = new JButton("Set");
		setButton.setPreferredSize(new Dimension(80,20));
		setButton.addActionListener(this);
		cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(new Dimension(80,20));
		cancelButton.addActionListener(this);
		southPanel.add(setButton);
		southPanel.add(Box.createHorizontalStrut(5));
		southPanel.add(cancelButton);
		southPanel.add(Box.createHorizontalGlue());
		
		cp.add(southPanel);
		
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setResizable(false);
		pack();
		center();
		setVisible(true);
	} // initialize()

	private void center() {
		// Center this guy
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension dim = tk.getScreenSize();
		// Puts the top-left corner at 3/8 of the screen size, for example (720, 405) on a
		// 1920x1080 screen; the frame's own size is not used.
		setLocation((int)(dim.getWidth()*3/8), (int)(dim.getHeight()*3/8));
	}
	
	/** 
	 * Admin password validation
	 * 
	 * 1) length should be between 6 and 20 characters
	 * 2) valid characters are letters, digits, _ and :
	 * 
	 * @param password
	 * @return true if the password is acceptable, otherwise false with msg set
	 */
	private boolean validate(char[] password) {
		
		boolean valid = true;
		// Both bounds are inclusive: 6 and 20 characters pass, while 5 or 21 fail here before any
		// character is checked.
		if (password.length < 6 || password.length > 20) {
			msg = "Must be between 6 and 20 characters";
			return false;
		}
		
		if (valid) {
			// Alpha numeric with _ and :
			for (int i=0; i<password.length; i++) {
				// isLetterOrDigit accepts any Unicode letter or digit, not only ASCII; "abc-def"
				// stops at '-' and sets the special-character message.
				if (!Character.isLetterOrDigit(password[i])) {
					if (password[i] =='_' || password[i] == ':') {
						continue;
					}
					
					msg = "Only special charaters allowed are _ and :";
					
					valid = false;
					break;
				}
			}
		}
		return valid;
	}
	
	/**
	 * Keeps only the JVM locales whose language_country pair matches a bundle file name in the
	 * resources directory.
	 */
	private Locale[] getAvailableLocales() {
		Locale[] availableLocales = Locale.getAvailableLocales();
		
		File files[] = new File("resources").listFiles();
		Locale[] locales = new Locale[0];
		
		List<Locale> myLocales = new ArrayList<Locale>();
		
		for (int i = 0; i < files.length; i++) {
			String fileName = files[i].getName();
			// "MessagesBundle_de_DE.properties" gives "de_DE"; "MessagesBundle.properties" has no
			// underscore, so indexOf returns -1, the substring starts at 0 and yields
			// "MessagesBundle", mapped to en_US; "localesettings.properties" yields
			// "localesettings" and matches no locale.
			String lang = fileName.substring(fileName.indexOf("_")+1, fileName.lastIndexOf("."));
			if (lang.equals("MessagesBundle"))
				lang = "en_US";
			
			// Every matching JVM locale is added, so the order follows listFiles, which guarantees
			// none, then the JVM's locale order.
			for (int j=0; j<availableLocales.length; j++) {
				StringBuffer localeLang = new StringBuffer(availableLocales[j].getLanguage());
				localeLang.append("_");
				localeLang.append(availableLocales[j].getCountry());
				if (lang.equals(localeLang.toString())) {
					myLocales.add(availableLocales[j]);
				}
			}
		}

		return myLocales.toArray(locales);
	}
	
	/** 
	 * Handle buttons
	 */
	public void actionPerformed(ActionEvent ae) {
		// The commands are the buttons' default action commands, their label texts, so renaming a
		// button means changing these strings too.
		String cmd = ae.getActionCommand();
		if (cmd.equals("Set")) {
			process();
		}
		
		if (cmd.equals("Cancel")) {
			HibernateUtils.shutdownHsql();
			System.exit(0);
		}
		
	}
	
	/**
	 * Registered only on the password field; Enter and Escape mirror the Set and Cancel buttons.
	 */
	class KeyEventHandler implements KeyListener {

		public void keyPressed(KeyEvent e) {
			int key = e.getKeyCode();
			if (key == KeyEvent.VK_ENTER) {
				process();
			}
			
			if (key == KeyEvent.VK_ESCAPE) {
				HibernateUtils.shutdownHsql();
				System.exit(0);
			}
		}

		public void keyReleased(KeyEvent arg0) {
		}

		public void keyTyped(KeyEvent arg0) {
		}
		
	}
	
	/**
	 * Runs on the event thread, from a button or from Enter; validation happens in doInBackground
	 * and everything else in done(), back on the event thread.
	 */
	private void process() {
		// Set here on the event thread, before the worker starts; done() restores them.
		CreatePasswordUI.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButton.setEnabled(false);
		messageLabel.setText("<html><b>Please wait...</b></html>");
		SwingWorker sw = new SwingWorker<Boolean, Void>() {	
			// Read when the worker is constructed, still on the event thread, so the background
			// thread never touches the Swing field.
			final char[] pass = pwd.getPassword();
			// Written by doInBackground and read by done(), which SwingWorker runs only after the
			// background work has finished.
			boolean success = false;
			
			public Boolean doInBackground() throws Exception {
				
				success = validate(pass);
				return success;
			}
			
			public void done() {
				try {
					if (success) {
						try {
							// If we can init the crypto helper its a good password
							// hash the pwd and store it in the DB
							CHelper.init(pass);
							// Runs only after CHelper.init succeeds; a failure there jumps to the
							// catch below, which exits without creating a user.
							User user = Main.createInitialUser(pass);
							
							// Dispose of this frame before you do anything else
							CreatePasswordUI.this.dispose();
							
							// Locale stuff
							Locale selectedLocale = availableLocales[localesCb.getSelectedIndex()];
							// A selected de_DE locale gives "de_DE", the same form
							// getAvailableLocales matches against file names.
							String lang = selectedLocale.getLanguage() + "_" + selectedLocale.getCountry();
							
							InputStream is = new FileInputStream(new File("resources/localesettings.properties"));
							if (is != null) {
								Properties props = new Properties();
								props.load(is);
								props.setProperty("locale",lang);
								ZProperties.replaceRuntimeProperty("locale",lang);
								is.close();
								
								// Opening the writer truncates the file, so it must come after the
								// load and close above; store writes back every loaded key with
								// locale replaced.
								BufferedWriter bw = new BufferedWriter(new FileWriter("resources/localesettings.properties"));
								props.store(bw, null);								
								bw.close();
							}						
							
							// at this point we have a valid password
							Main.initialize(user, selectedLocale);
						} catch (Exception ce) {
							// Any exception here, even after the frame was disposed, prints its
							// message, shuts down HSQL and ends the JVM.
							System.out.println(ce.getMessage());
							HibernateUtils.shutdownHsql();
							System.exit(0);
						}
					} else {
						// Shows the reason validate set during this attempt.
						messageLabel.setText("<html><font color=\"red\"><b>" + msg +
						"</b></font></html>");
					}
				} finally {
					// Runs after both outcomes, so the field is emptied and the cursor and Set button
					// restored after every attempt.
					pwd.setText("");
					pwd.requestFocusInWindow();
					CreatePasswordUI.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					setButton.setEnabled(true);
				}
			}
		};
		sw.execute();			
	}
	
}
