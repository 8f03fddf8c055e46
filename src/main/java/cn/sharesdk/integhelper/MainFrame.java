/*
 * Shows a fixed-size Swing window with project and package name fields, a grid of platform check
 * boxes, a OneKeyShare check box and buttons. setPlatforms must run before show, because the
 * deferred initialize builds one check box per name. Pressing "ok" collects a boolean array in
 * platNames order and passes it to the ResultHandler. It then reports where the files went and
 * ends the program.
 */
package cn.sharesdk.integhelper;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/** 对话窗口类 */
public class MainFrame implements ActionListener {
	/**
	 * Number of check boxes per row of the platform grid.
	 */
	private static final int LINE_SIZE = 4;
	private JFrame frmSharesdk;
	private String[] platNames;
	private JCheckBox[] cbPlatforms;
	private JCheckBox cbIntegOks;
	private JTextField tfProjName;
	private JTextField tfPckName;
	private ResultHandler handler;
	
	private void initialize() {
		// 计算窗体高度
		int extra = 0;
		// The row count is the ceiling of n/4, and the window grows 24 px for each row beyond 8.
		// For example, 34 platforms give 9 rows, so extra is 24 and the frame is 384 px tall; 32
		// or fewer give 0.
		int size = platNames.length / LINE_SIZE;
		if (platNames.length % LINE_SIZE > 0) size++;
		extra = (size - 8) * 24;
		if (extra <= 0) extra = 0;
		
		frmSharesdk = new JFrame();
		frmSharesdk.getContentPane().setBackground(Color.WHITE);
		frmSharesdk.setTitle("ShareSDK");
		frmSharesdk.setBounds(0, 0, 480, 360 + extra);
		frmSharesdk.setLocationRelativeTo(null);
		frmSharesdk.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frmSharesdk.setResizable(false);
		// With a null layout, every component sits at absolute bounds, which is why extra is added
		// to the panel height and to the y of the bottom row.
		frmSharesdk.getContentPane().setLayout(null);
		
		JLabel lblNewLabel = new JLabel("\u9879\u76EE\u540D\u79F0\uFF1A");
		lblNewLabel.setBackground(Color.WHITE);
		lblNewLabel.setFont(new Font("宋体", Font.PLAIN, 14));
		lblNewLabel.setBounds(10, 10, 70, 22);
		frmSharesdk.getContentPane().add(lblNewLabel);
		
		tfProjName = new JTextField();
		tfProjName.setText("Sample");
		tfProjName.setFont(new Font("宋体", Font.PLAIN, 14));
		tfProjName.setBounds(80, 10, 384, 22);
		// Selecting the whole text on focus lets typing replace the default value.
		tfProjName.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				tfProjName.setSelectionStart(0);
				tfProjName.setSelectionEnd(tfProjName.getText().length());
			}
		});
		frmSharesdk.getContentPane().add(tfProjName);
		
		JLabel label = new JLabel("\u9879\u76EE\u5305\u540D\uFF1A");
		label.setFont(new Font("宋体", Font.PLAIN, 14));
		label.setBackground(Color.WHITE);
		label.setBounds(10, 42, 70, 22);
		frmSharesdk.getContentPane().add(label);
		
		tfPckName = new JTextField();
		tfPckName.setText("cn.sharesdk.demo");
		tfPckName.setFont(new Font("宋体", Font.PLAIN, 14));
		tfPckName.setBounds(80, 42, 384, 22);
		tfPckName.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				tfPckName.setSelectionStart(0);
				tfPckName.setSelectionEnd(tfPckName.getText().length());
			}
		});
		frmSharesdk.getContentPane().add(tfPckName);
		
		JLabel label_1 = new JLabel("\u8BF7\u52FE\u9009\u8981\u96C6\u6210\u7684\u5E73\u53F0:");
		label_1.setFont(new Font("宋体", Font.PLAIN, 14));
		label_1.setBounds(10, 74, 140, 22);
		frmSharesdk.getContentPane().add(label_1);
		
		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(new Color(0, 0, 0)));
		panel.setBackground(Color.WHITE);
		panel.setBounds(10, 96, 454, 193 + extra);
		frmSharesdk.getContentPane().add(panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0};
		gbl_panel.rowHeights = new int[]{0, 0};
		gbl_panel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		cbPlatforms = new JCheckBox[platNames.length];
		for (int i = 0; i < platNames.length; i++) {
			cbPlatforms[i] = new JCheckBox(platNames[i]);
			cbPlatforms[i].setFont(new Font("宋体", Font.PLAIN, 14));
			cbPlatforms[i].setBackground(Color.WHITE);
			// Every platform starts selected.
			cbPlatforms[i].setSelected(true);
			GridBagConstraints gbc_checkBox1 = new GridBagConstraints();
			// The grid fills row by row, so i=5 lands in column 1, row 1. Index i of cbPlatforms
			// stays paired with platNames[i] and selectedPlats[i].
			gbc_checkBox1.gridx = i % LINE_SIZE;
			gbc_checkBox1.gridy = i / LINE_SIZE;
			gbc_checkBox1.anchor = GridBagConstraints.WEST;
			gbc_checkBox1.weightx = 1.0;
			panel.add(cbPlatforms[i], gbc_checkBox1);
		}
		
		cbIntegOks = new JCheckBox("集成快捷分享");
		cbIntegOks.setSelected(true);
		cbIntegOks.setBackground(Color.WHITE);
		cbIntegOks.setFont(new Font("宋体", Font.PLAIN, 14));
		cbIntegOks.setBounds(10, 295 + extra, 109, 22);
		frmSharesdk.getContentPane().add(cbIntegOks);
		
		JButton btnOk = new JButton("确定");
		btnOk.setFont(new Font("宋体", Font.PLAIN, 14));
		btnOk.setBounds(371, 295 + extra, 93, 23);
		btnOk.setActionCommand("ok");
		btnOk.addActionListener(this);
		frmSharesdk.getContentPane().add(btnOk);
		
		JButton btnCheckAll = new JButton("全选");
		btnCheckAll.setFont(new Font("宋体", Font.PLAIN, 14));
		btnCheckAll.setBounds(125, 295 + extra, 63, 23);
		btnCheckAll.setActionCommand("checkAll");
		btnCheckAll.addActionListener(this);
		frmSharesdk.getContentPane().add(btnCheckAll);
		
		JButton btnCancelAll = new JButton("全消");
		btnCancelAll.setFont(new Font("宋体", Font.PLAIN, 14));
		btnCancelAll.setBounds(190, 295 + extra, 63, 23);
		btnCancelAll.setActionCommand("cancelAll");
		btnCancelAll.addActionListener(this);
		frmSharesdk.getContentPane().add(btnCancelAll);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ("ok".equals(e.getActionCommand())) {
			// At least one platform must be ticked; otherwise a warning appears and the window
			// stays open.
			boolean nopalforms = true;
			boolean[] selectedPlats = new boolean[cbPlatforms.length];
			for (int i = 0; i < cbPlatforms.length; i++) {
				selectedPlats[i] = cbPlatforms[i].isSelected();
				if (selectedPlats[i]) {
					nopalforms = false;
				}
			}
			if (nopalforms) {
				JOptionPane.showMessageDialog(frmSharesdk, "请至少选择一个社交平台");
				return;
			}
			// onResult runs synchronously on the event thread after the window is hidden. With no
			// handler, no files are copied, but the message and exit still happen.
			if (handler != null) {
				frmSharesdk.setVisible(false);
				handler.onResult(tfProjName.getText(), tfPckName.getText(),
						cbIntegOks.isSelected(), selectedPlats);
			}
			
			String msg = "集成Share SDK所需的文件已经复制到目录“" + tfProjName.getText()
					+ "”中，请复制其中的文件到您的项目中覆盖";
			JOptionPane.showMessageDialog(frmSharesdk, msg);
			// The modal dialog blocks until it is closed, and the exit then ends the program, so
			// onResult runs at most once per launch.
			System.exit(0);
		} else if ("checkAll".equals(e.getActionCommand())) {
			// platNames.length equals cbPlatforms.length because initialize sized the array from
			// platNames.
			for (int i = 0; i < platNames.length; i++) {
				cbPlatforms[i].setSelected(true);
			}
		} else if ("cancelAll".equals(e.getActionCommand())) {
			for (int i = 0; i < platNames.length; i++) {
				cbPlatforms[i].setSelected(false);
			}
		}
	}
	
	public void setPlatforms(String[] platforms) {
		// Must be called before show, since initialize reads the array and would fail on null.
		this.platNames = platforms;
	}
	
	public void setResultHandler(ResultHandler handler) {
		this.handler = handler;
	}
	
	public void show() {
		// The frame is built and shown later on the event dispatch thread, so show returns at
		// once.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				initialize();
				frmSharesdk.setVisible(true);
			}
		});
	}
	
}
